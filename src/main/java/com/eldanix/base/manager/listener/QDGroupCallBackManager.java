/*
 * Singleton that spreads group events to every registered QDGroupCallBack. These events cover
 * group changes, member add and delete, info, nicknames, managers, owner, notices, notice type and
 * ban state. Each method walks the listener list on the calling thread and posts one Runnable per
 * listener to the main looper, so listeners run on the UI thread in registration order.
 */
package com.eldanix.base.manager.listener;

import com.eldanix.base.callback.QDGroupCallBack;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;

import java.util.List;

/**
 * Group相关的回调管理器单例
 */
public class QDGroupCallBackManager extends QDCallBackManager<QDGroupCallBack> {
    private static QDGroupCallBackManager instance;

    public QDGroupCallBackManager() {
    }

    public static QDGroupCallBackManager getInstance(){
        if(instance == null)
            instance = new QDGroupCallBackManager();
        return instance;
    }

    /**
     * The group id, the group object and the flag are passed through unchanged. This class gives
     * the flag no meaning.
     */
    public void groupChange(final String groupId,
                            final QDGroup group, final boolean flag) {
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupChange(groupId, group, flag);
                }
            });
        }
    }

    /**
     * Each listener gets the same list of members, not a copy of it.
     */
    public void addMembers(final String groupId,final List<QDGroupMember> members){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupMemberAdd(groupId,members);
                }
            });
        }
    }

    /**
     * Members are given as user id strings, unlike addMembers, which passes member objects.
     */
    public void removeMembers(final String groupId,final List<String> members){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupMemberDelete(groupId, members);
                }
            });
        }
    }

    public void updateGroupInfo(final String groupId,final QDGroup group){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupInfoChange(groupId, group);
                }
            });
        }
    }

    /**
     * groupId, userId and the new nickname are forwarded as given.
     */
    public void updateNickName(final String groupId,
                               final String userId, final String newNickName) {
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.nickNameChange(groupId, userId, newNickName);
                }
            });
        }
    }

    /**
     * The boolean is passed through as given and tells listeners whether the user now holds the
     * manager role.
     */
    public void setManager(final String groupId,final String userId,final boolean manager){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupManagerChange(groupId, userId, manager);
                }
            });
        }
    }

    /**
     * Listeners get only the new owner's id.
     */
    public void changeOwner(final String groupId,final String owner){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupOwnerChange(groupId, owner);
                }
            });
        }
    }

    /**
     * Passes the notice text to each listener unchanged.
     */
    public void createNotice(final String groupId,final String noticeContent){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupCreateNotice(groupId, noticeContent);
                }
            });
        }
    }

    /**
     * The int type is forwarded unchanged to groupNotifyChange.
     */
    public void groupNoticeTypeChange(final String groupId,final int type){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupNotifyChange(groupId, type);
                }
            });
        }
    }

    /**
     * The ban flag is forwarded without checks. Its meaning is left to the listeners.
     */
    public void groupBannedChange(final String groupId,final int flag){
        for (final QDGroupCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.groupBannedChange(groupId, flag);
                }
            });
        }
    }
}
