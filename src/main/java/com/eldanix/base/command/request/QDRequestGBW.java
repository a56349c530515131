package com.eldanix.base.command.request;

/**
 * 语聊工作圈
 */

public class QDRequestGBW extends QDRequest {

    public QDRequestGBW(String params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        String syncId = (String) params;
        setCmdCode((short) 280);
        // Sends only a lower-case "syncid" prop, with no content.
        setProp("syncid", syncId);
    }
}
