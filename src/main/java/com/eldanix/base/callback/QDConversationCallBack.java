/*
 * Listener for conversation list changes: removal of one conversation by id, or a general update.
 */
package com.eldanix.base.callback;

/**
 * 会话列表回调
 */
public interface QDConversationCallBack {
    void removeConversation(String id);

    void updateConversation();
}
