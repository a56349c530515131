/*
 * Builds a COMMAND_DC request whose content is a JSON object with one key, recvusers, holding the
 * given string unchanged; for example, "u1" becomes {"recvusers":"u1"}.
 */
package com.eldanix.base.command.request;

import com.google.gson.JsonObject;
import com.eldanix.base.util.QDCmdCode;

/**
 * 解散讨论组
 */

public class QDRequestDC extends QDRequest {

    public QDRequestDC(String content) {
        super(content);
    }

    @Override
    public void createCmd(Object params) {
        String param = (String) params;
        JsonObject data = new JsonObject();
        data.addProperty("recvusers", param);
        setCmdCode(QDCmdCode.COMMAND_DC);
        setContent(data.toString());
    }
}
