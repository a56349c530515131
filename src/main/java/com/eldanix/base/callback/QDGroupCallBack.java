/*
 * Listener for group events, each keyed by group id: membership, group info, nicknames, managers,
 * owner, notices, notify settings and banning. Added members arrive as full QDGroupMember objects,
 * while info changes carry the updated QDGroup.
 */
package com.eldanix.base.callback;

import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;

import java.util.List;

/**
 * 群组回调
 */
public interface QDGroupCallBack {
    void groupChange(String groupId, QDGroup group, boolean flag);

    void groupMemberAdd(String groupId, List<QDGroupMember> members);

    /**
     * members holds member ids.
     */
    void groupMemberDelete(String groupId, List<String> members);

    void groupInfoChange(String groupId, QDGroup group);

    void nickNameChange(String groupId, String userId, String newNickName);

    void groupManagerChange(String groupId, String userId, boolean isManager);

    void groupOwnerChange(String groupId, String ownerId);

    void groupCreateNotice(String groupId, String notice);

    void groupNotifyChange(String groupId, int type);

    void groupBannedChange(String groupId, int flag);
}
