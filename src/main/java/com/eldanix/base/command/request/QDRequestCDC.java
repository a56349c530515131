/*
 * Builds a COMMAND_DELETE_COLLECT request whose content is the params object serialized to JSON;
 * createCmd serializes it without casting.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsCDC;
import com.eldanix.base.util.QDCmdCode;

/**
 * 创建讨论组
 */

public class QDRequestCDC extends QDRequest {

    public QDRequestCDC(QDParamsCDC params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_DELETE_COLLECT);
        setContent(gson.toJson(params));
    }
}
