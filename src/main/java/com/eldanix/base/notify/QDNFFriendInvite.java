/*
 * Gson binding for a friend-invite notification: a guid, the inviter's id and name, a desc text
 * and the invite time.
 */
package com.eldanix.base.notify;

/**
 * 好友邀请通知（friend_invite）
 */
public class QDNFFriendInvite {

    /**
     * Binds by field name and is kept apart from id.
     */
    private String guid;
    /**
     * The inviting user.
     */
    private String id;
    private String name;
    private String desc;
    /**
     * Invite time as a number string.
     */
    private String operadate;

    public String getGuid() {
        return guid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getOperadate() {
        return operadate;
    }
}
