package com.eldanix.base.command.request;

import com.eldanix.base.model.QDRevokeMsg;

/**
 * 撤回消息
 */

public class QDRequestFun extends QDRequest {
    public QDRequestFun(QDRevokeMsg msg) {
        super(msg);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode((short) 640);
        // The revoke object is serialized whole by Gson as the content.
        setContent(gson.toJson(params));
    }
}
