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
     * Only one login callback is held; setLoginCallBack replaces the previous one.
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
     * Clears the held callback whatever argument is passed.
     */
    public void removeCallBack(QDLoginCallBack callBack){
        this.callBack = null;
    }

    /**
     * Posted to the main thread. The callback field is read when the runnable runs, not when this
     * is called.
     */
    public void onLoginOk(final QDLoginInfo loginInfo){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginSuccess(loginInfo);
            }
        });
    }

    public void onLoginFailed(final int code,final String mobile){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginFailed(code,mobile);
            }
        });
    }

    /**
     * Not posted: this runs on the calling thread, as do onFetchFriend, onFetchUserInfo and
     * onGetToken.
     */
    public void onFetchGroup(final boolean success,final String errorMsg){
        callBack.onFetchGroup(success, errorMsg);
    }

    public void onFetchFriend(final boolean success,final String errorMsg){
        callBack.onFetchFriend(success, errorMsg);
    }

    public void onLoadingDept() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoadingDept();
            }
        });
    }

    public void onLoadingUserInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoadingUserInfo();
            }
        });
    }

    public void onComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete();
            }
        });
    }

    public void onLostConnect(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLostConnect();
            }
        });
    }

    public void onFetchUserInfo(final boolean success,final String errorMsg){
        callBack.onFetchUserInfo(success, errorMsg);
    }

    /**
     * token and deadline are forwarded unchanged.
     */
    public void onGetToken(final boolean success,final String token,final long deadline,final String errorMsg){
        callBack.onGetToken(success, token, deadline, errorMsg);
    }
}
