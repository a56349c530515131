/*
 * Gson binding for a member-invite notification. Its single value is a packed member string,
 * accepted under either userinfos or userInfos.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请成员入群通知（group_joinuser）
 */
public class QDNFGroupJoinUser {

    /**
     * The new members, as "id;name" or "id;name|id;name".
     */
    @SerializedName(value = "userinfos", alternate = {"userInfos"})
    private String userInfos;

    public String getUserInfos() {
        return userInfos;
    }
}
