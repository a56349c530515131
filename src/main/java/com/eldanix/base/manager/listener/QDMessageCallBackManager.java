/*
 * Singleton that spreads message events to every registered QDMessageCallBack: received messages,
 * group messages, read receipts, revokes and deletes. Each method walks the list on the calling
 * thread and posts one Runnable per listener to the main looper.
 */
package com.eldanix.base.manager.listener;

import com.eldanix.base.callback.QDMessageCallBack;
import com.eldanix.base.dao.QDMessage;

import java.util.List;

/**
 * Message变化的回调管理类，单例
 */
public class QDMessageCallBackManager extends QDCallBackManager<QDMessageCallBack> {
    private static QDMessageCallBackManager instance;
    public QDMessageCallBackManager() {
    }

    public static QDMessageCallBackManager getInstance(){
        if(instance == null)
            instance = new QDMessageCallBackManager();
        return instance;
    }

    /**
     * Delivers a batch of messages. Each listener gets the same list object.
     */
    public void onReceive(final List<QDMessage> messageList){
        for (final QDMessageCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onReceive(messageList);
                }
            });
        }
    }

    /**
     * This overload takes a conversation id and calls onReceiveGMsg, not onReceive, on every
     * listener.
     */
    public void onReceive(final String otherId,final List<QDMessage> msgList){
        for (final QDMessageCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onReceiveGMsg(otherId, msgList);
                }
            });
        }
    }

    /**
     * Tells each listener that the messages with otherId have been read. Only the id is passed.
     */
    public void onMsgReaded(final String otherId){
        for (final QDMessageCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onMsgReaded(otherId);
                }
            });
        }
    }

    /**
     * The arguments keep the same order for onRevokeMessage: message id first, then the other
     * party.
     */
    public void onRevokeMsg(final String msgID,final String otherId){
        for (final QDMessageCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onRevokeMessage(msgID, otherId);
                }
            });
        }
    }

    /**
     * Calls onDeleteMessage with the message id and the chat id in the order given.
     */
    public void onDeleMessage(final String msgId,final String chatId){
        for (final QDMessageCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onDeleteMessage(msgId, chatId);
                }
            });
        }
    }
}
