/*
 * Gson binding for a group nickname change: the member's id and the new nickname, which is read
 * from nickname or nickName.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 修改群昵称通知（group_setnickname）
 */
public class QDNFGroupSetNickName {

    /**
     * The member's user id.
     */
    private String user;
    /**
     * Accepts nickname or nickName, while user binds only by its field name.
     */
    @SerializedName(value = "nickname", alternate = {"nickName"})
    private String nickName;

    public String getUser() {
        return user;
    }

    public String getNickName() {
        return nickName;
    }
}
