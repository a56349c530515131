/*
 * Notification reply whose transResponse adds nothing to its base, so beyond the base status and
 * error code its only data is getAck.
 */
package com.eldanix.base.command.response;

public class QDResponseNTE_FUN extends QDResponseBaseNte {

    public static final String TAG = "QDResponseNTE_FUN";

    public QDResponseNTE_FUN(QDResponse res) {
        super(res);
    }

    private static String msgId = "MsgID";
    private static String groupId = "GroupID";
    private static String fGuId = "FGUID";
    private static String platform = "Platform";

    @Override
    protected void transResponse(QDResponse res) {
        super.transResponse(res);
    }

}
