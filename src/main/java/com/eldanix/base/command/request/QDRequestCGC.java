package com.eldanix.base.command.request;

/**
 * 查询语聊群中未读群消息数量量
 */

public class QDRequestCGC extends QDRequest {

    public QDRequestCGC() {
        super(null);
    }

    @Override
    public void createCmd(Object params) {
        // Sends only code 611 with no body. The null params are ignored.
        setCmdCode((short) 611);

    }
}
