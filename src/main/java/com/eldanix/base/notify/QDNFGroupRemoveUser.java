/*
 * Gson binding shared by member-removed and member-left notifications. Note the singular key
 * userinfo, where the join payload uses userinfos.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 成员移出群、成员退群通知（group_removeuser / group_userleave）
 */
public class QDNFGroupRemoveUser {

    /**
     * The members, as "id;name" or "id;name|id;name".
     */
    @SerializedName(value = "userinfo", alternate = {"userInfo"})
    private String userInfo;

    public String getUserInfo() {
        return userInfo;
    }
}
