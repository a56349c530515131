/*
 * Listener for friendship changes and for replies to friend invitations.
 */
package com.eldanix.base.callback;

import com.eldanix.base.dao.QDFriend;

/**
 * 好友回调
 */
public interface QDFriendCallBack {
    void friendRelationChange(QDFriend friend, boolean isFriend);

    void friendInviteStatusChange(String from, int reply);
}
