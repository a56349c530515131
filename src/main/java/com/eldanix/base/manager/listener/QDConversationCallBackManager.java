/*
 * Holds a single conversation callback and forwards remove and update events to it. Each event is
 * posted to the main thread, where the callback is read only when the post runs.
 */
package com.eldanix.base.manager.listener;

import android.os.Handler;
import android.os.Looper;

import com.eldanix.base.callback.QDConversationCallBack;

/**
 * Conversation地回调管理类，单例
 */
public class QDConversationCallBackManager {

    private static QDConversationCallBackManager instance;

    /**
     * Only one listener at a time. setCallBack replaces the previous one, and null disables
     * delivery.
     */
    private QDConversationCallBack callBack;
    private Handler handler;

    public QDConversationCallBackManager(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static QDConversationCallBackManager getInstance(){
        if(instance == null)
            instance = new QDConversationCallBackManager();
        return instance;
    }

    public void setCallBack(QDConversationCallBack callBack) {
        this.callBack = callBack;
    }

    public void removeConversation(String id){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread when the post runs, so a callback cleared in
                // between receives nothing.
                if(callBack == null)
                    return;
                callBack.removeConversation(id);
            }
        });
    }

    public void updateConversation(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBack == null)
                    return;
                callBack.updateConversation();
            }
        });
    }
}
