/*
 * On success, takes the group ID from parameter 0 and the message ID from parameter 1; after a
 * failure both getters return null.
 */
package com.eldanix.base.command.response;

public class QDResponseGSR extends ABSResponse {
    public static final String TAG = "QDResponseGSR";

    public QDResponseGSR(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        if (!isCorrect())
            return;
        groupID = res.getParam(0);
        msgID = res.getParam(1);
    }

    private String groupID;
    private String msgID;

    public String getGroupID() {
        return groupID;
    }

    public String getMsgID() {
        return msgID;
    }
}
