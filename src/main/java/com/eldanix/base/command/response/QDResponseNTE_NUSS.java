/*
 * Parses a user-status notification: status as an int from param 0, user id from param 1 and
 * platform as an int from param 4. Params 2 and 3 are not read.
 */
package com.eldanix.base.command.response;

/**
 * user status change notification, it is like (NUSS)
 */
public class QDResponseNTE_NUSS extends QDResponseBaseNte {
    private int status;
    private int platform;
    private String userID;

    public QDResponseNTE_NUSS(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        super.transResponse(res);

        status = res.getParamToInt(0);
        userID = res.getParam(1);
        platform = res.getParamToInt(4);
    }

    public int getPlatform() {
        return platform;
    }

    public int getStatus() {return status;}

    public String getUserID() {return userID;}
}
