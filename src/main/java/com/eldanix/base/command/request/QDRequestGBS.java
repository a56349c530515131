/*
 * Builds a COMMAND_GBS request whose content is a JSON object with a single recvid key; params
 * must be a String or the cast throws.
 */
package com.eldanix.base.command.request;

import com.google.gson.JsonObject;
import com.eldanix.base.util.QDCmdCode;

/**
 * 申请试用语聊协议
 */

public class QDRequestGBS extends QDRequest {
    public QDRequestGBS(Object params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_GBS);
        JsonObject data = new JsonObject();
        data.addProperty("recvid", (String) params);
        setContent(data.toString());
    }
}
