package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsCDC;

/**
 * 创建讨论组
 */

public class QDRequestCDC extends QDRequest {

    public QDRequestCDC(QDParamsCDC params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode((short) 612);
        // params is serialized directly by Gson, and its field names become the JSON keys.
        setContent(gson.toJson(params));
    }
}
