/*
 * Builds a COMMAND_FUN request whose content is the QDRevokeMsg serialized to JSON with the Gson
 * instance from QDRequest.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.model.QDRevokeMsg;
import com.eldanix.base.util.QDCmdCode;

/**
 * 撤回消息
 */

public class QDRequestFun extends QDRequest {
    public QDRequestFun(QDRevokeMsg msg) {
        super(msg);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_FUN);
        setContent(gson.toJson(params));
    }
}
