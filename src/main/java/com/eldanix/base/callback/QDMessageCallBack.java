/*
 * Listener for message events: new personal messages and group messages arrive in batches, along
 * with read receipts and the revoking or deleting of single messages by id.
 */
package com.eldanix.base.callback;

import com.eldanix.base.dao.QDMessage;

import java.util.List;

/**
 * 消息回调
 */
public interface QDMessageCallBack {
    void onReceive(List<QDMessage> messageList);

    void onReceiveGMsg(String groupId, List<QDMessage> msgList);

    void onMsgReaded(String otherId);

    void onRevokeMessage(String msgId, String otherId);

    void onDeleteMessage(String msgId, String chatId);
}
