/*
 * Holder for a user info request: the user id and the info tags wanted for that user.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：获取用户信息参数
 */
public class QDParamsGUI {
    /**
     * infos is the comma-joined list of the wanted user info tags (QDUser.TAG_ALL_INFOS).
     */
    private String userID;
    private String infos;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }
}
