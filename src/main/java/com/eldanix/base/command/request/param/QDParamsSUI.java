/*
 * Holder, with getters only, for setting a user's info: the target user id and the info content.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：设置用户信息参数
 */
public class QDParamsSUI {
    /**
     * infos is sent unchanged as the request content.
     */
    private String userID;
    private String infos;

    public String getUserID() {
        return userID;
    }

    public String getInfos() {
        return infos;
    }
}
