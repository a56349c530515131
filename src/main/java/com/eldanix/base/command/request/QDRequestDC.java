package com.eldanix.base.command.request;

import com.google.gson.JsonObject;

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
        // The content string is stored as one JSON string value under "recvusers". It is not
        // parsed.
        JsonObject data = new JsonObject();
        data.addProperty("recvusers", param);
        setCmdCode((short) 599);
        setContent(data.toString());
    }
}
