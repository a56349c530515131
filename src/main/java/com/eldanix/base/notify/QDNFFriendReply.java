/*
 * Gson binding for a friend-invite reply. replyStatus accepts three key spellings and is an int,
 * so a missing status reads as 0, which is not the accepted value. The replying user's id, name,
 * avatar, intro, pinyin and mobile come along with it.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 好友邀请回复通知（friend_reply）
 */
public class QDNFFriendReply {

    /**
     * 1 means the invite was accepted.
     */
    @SerializedName(value = "replystatus", alternate = {"replyStatus", "reply_status"})
    private int replyStatus;
    /**
     * guid binds only by its field name, unlike replyStatus and the pinyin fields, which also
     * accept alternate key spellings.
     */
    private String guid;
    private String id;
    private String name;
    private String avatar;
    private String intro;
    /**
     * Accepts py_first or pyFirst. When a payload carries both, Gson keeps whichever comes last.
     */
    @SerializedName(value = "py_first", alternate = {"pyFirst"})
    private String pyFirst;
    @SerializedName(value = "py_full", alternate = {"pyFull"})
    private String pyFull;
    private String mobile;

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getGuid() {
        return guid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public String getPyFirst() {
        return pyFirst;
    }

    public String getPyFull() {
        return pyFull;
    }

    public String getMobile() {
        return mobile;
    }
}
