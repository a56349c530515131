/*
 * Singleton logout manager that keeps a list of listeners but delivers each event only to the one
 * added last. Logout, forced-out and password-changed events are posted to the main thread, so the
 * choice of listener happens when the post runs, not when the event is raised.
 */
package com.eldanix.base.manager.listener;

import android.os.Handler;
import android.os.Looper;

import com.eldanix.base.callback.QDLoginOutCallBack;

/**
 * 注销的会调管理器
 */
public class QDLoginOutCallBackManager extends QDCallBackManager<QDLoginOutCallBack> {
    private static QDLoginOutCallBackManager instance;

    /**
     * This class's own main-looper Handler. The three methods below post through it.
     */
    private android.os.Handler handler;

    public QDLoginOutCallBackManager(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static QDLoginOutCallBackManager getInstance(){
        if(instance == null)
            instance = new QDLoginOutCallBackManager();
        return instance;
    }

    public void loginOut(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reading the list inside the Runnable means the latest listener at run time is
                // used, and an empty list skips the event.
                if(callBackList.isEmpty())
                    return;
                callBackList.getLast().onLoginOut();
            }
        });
    }

    public void onForceOut(final int errCode){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from onForceOut are caught and printed, including the one getLast
                // throws on an empty list. loginOut and onModifyPwd skip an empty list instead.
                try {
                    callBackList.getLast().onForceOut(errCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onModifyPwd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBackList.isEmpty())
                    return;
                // Only the newest listener hears the password change. Earlier listeners stay
                // registered but get nothing.
                callBackList.getLast().onModifyPwd();
            }
        });
    }
}
