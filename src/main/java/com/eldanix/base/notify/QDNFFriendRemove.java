/*
 * Gson binding for a friend-removal notification whose only field is an id.
 */
package com.eldanix.base.notify;

/**
 * 删除好友通知（friend_removed）
 */
public class QDNFFriendRemove {

    private String id;

    public String getId() {
        return id;
    }
}
