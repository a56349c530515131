package com.eldanix.base.command.request;

/**
 * bar消息提示状态批量已读
 */

public class QDRequestBAR extends QDRequest {

    public QDRequestBAR(Object params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode((short) 615);
        // params must be a String, or the cast throws. It becomes the content as-is.
        setContent((String) params);

    }
}
