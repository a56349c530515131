/*
 * Gson binding for a manager-role change, carrying the packed member string, the role value and
 * the group id.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 设置、取消群管理员通知（group_setmanager）
 */
public class QDNFGroupSetManager {

    /**
     * The member, as "id;name".
     */
    @SerializedName(value = "userinfo", alternate = {"userInfo"})
    private String userInfo;
    /**
     * 1 makes the member a manager, any other value removes the role.
     */
    private int role;
    /**
     * The group id.
     */
    private String id;

    public String getUserInfo() {
        return userInfo;
    }

    public int getRole() {
        return role;
    }

    public String getId() {
        return id;
    }
}
