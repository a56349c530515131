/*
 * Holds the user IDs string that QDRequestSSB sends unchanged as its request content.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：订阅别人在线状态参数
 */
public class QDParamsSSB {
    private String userIDs;

    public String getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }
}
