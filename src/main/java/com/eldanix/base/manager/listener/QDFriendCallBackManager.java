/*
 * Singleton that posts friend-relation and friend-invite events to every registered
 * QDFriendCallBack on the main thread, using the list and Handler from QDCallBackManager.
 */
package com.eldanix.base.manager.listener;

import com.eldanix.base.callback.QDFriendCallBack;
import com.eldanix.base.dao.QDFriend;

/**
 * 朋友地回调管理器，单例
 */
public class QDFriendCallBackManager extends QDCallBackManager<QDFriendCallBack> {
    private static QDFriendCallBackManager instance;

    public QDFriendCallBackManager() {
    }

    public static QDFriendCallBackManager getInstance(){
        if(instance == null)
            instance = new QDFriendCallBackManager();
        return instance;
    }

    public void friendRelationChange(final QDFriend friend, final boolean isFriend){
        // The list is walked on the calling thread and one Runnable is posted per listener, so
        // listeners added after this call do not receive this event.
        for (final QDFriendCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.friendRelationChange(friend, isFriend);
                }
            });
        }
    }

    /**
     * Forwards the inviting user and the reply code as given.
     */
    public void inviteStatusChange(final String from,final int reply){
        for (final QDFriendCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.friendInviteStatusChange(from, reply);
                }
            });
        }
    }
}
