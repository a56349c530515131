/*
 * Singleton that holds one login listener and passes login-progress events to it. Success,
 * failure, loading, completion and lost-connection events are posted to the main thread. The
 * fetch-group, fetch-friend, fetch-user-info and token events call the listener at once on
 * whatever thread called them.
 */
package com.eldanix.base.manager.listener;

import android.os.Handler;
import android.os.Looper;

import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.model.QDLoginInfo;

/**
 * login成功后的CallBack,单例
 */
public class QDLoginCallBackManager {
    private static QDLoginCallBackManager instance ;

    /**
     * A single listener. A new setLoginCallBack replaces the old one without any check.
     */
    private QDLoginCallBack callBack;
    private android.os.Handler handler;

    public QDLoginCallBackManager(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static QDLoginCallBackManager getInstance(){
        if(instance == null){
            instance = new QDLoginCallBackManager();
        }
        return instance;
    }

    public void setLoginCallBack(QDLoginCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Clears the held callback only when it is the one passed.
     */
    public void removeCallBack(QDLoginCallBack callBack){
        if(this.callBack == callBack)
            this.callBack = null;
    }

    public void onLoginOk(final QDLoginInfo loginInfo){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the post executes, so a listener removed after the
                // event was queued is skipped.
                if(callBack == null)
                    return;
                callBack.onLoginSuccess(loginInfo);
            }
        });
    }

    public void onLoginFailed(final int code,final String mobile){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBack == null)
                    return;
                callBack.onLoginFailed(code,mobile);
            }
        });
    }

    /**
     * Called directly, not posted, so the listener runs on the caller's thread and finishes before
     * this method returns.
     */
    public void onFetchGroup(final boolean success,final String errorMsg){
        if(callBack == null)
            return;
        callBack.onFetchGroup(success, errorMsg);
    }

    public void onFetchFriend(final boolean success,final String errorMsg){
        if(callBack == null)
            return;
        callBack.onFetchFriend(success, errorMsg);
    }

    /**
     * Posted like onLoginOk, so the null check again happens only when the main thread runs it.
     */
    public void onLoadingDept() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBack == null)
                    return;
                callBack.onLoadingDept();
            }
        });
    }

    public void onLoadingUserInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBack == null)
                    return;
                callBack.onLoadingUserInfo();
            }
        });
    }

    public void onComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBack == null)
                    return;
                callBack.onComplete();
            }
        });
    }

    /**
     * Sent through the main-thread Handler like the other progress events, not delivered
     * synchronously.
     */
    public void onLostConnect(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callBack == null)
                    return;
                callBack.onLostConnect();
            }
        });
    }

    /**
     * Synchronous like onFetchGroup. The listener is read now, not at post time.
     */
    public void onFetchUserInfo(final boolean success,final String errorMsg){
        if(callBack == null)
            return;
        callBack.onFetchUserInfo(success, errorMsg);
    }

    /**
     * Synchronous. The token, its deadline and the error message reach the listener exactly as
     * given.
     */
    public void onGetToken(final boolean success,final String token,final long deadline,final String errorMsg){
        if(callBack == null)
            return;
        callBack.onGetToken(success, token, deadline, errorMsg);
    }
}
