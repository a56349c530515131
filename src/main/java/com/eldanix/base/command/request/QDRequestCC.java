/*
 * Builds a COMMAND_COLLECT request whose content is the QDParamsCC object serialized to JSON with
 * the Gson instance from QDRequest.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsCC;
import com.eldanix.base.util.QDCmdCode;

/**
 * 请求配置信息Cc
 */

public class QDRequestCC extends QDRequest {

    public QDRequestCC(QDParamsCC params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_COLLECT);
        QDParamsCC cc=(QDParamsCC) params;
        setContent(gson.toJson(cc));
    }
}
