/*
 * Singleton that tells every registered QDUserInfoCallBack which user's info should be fetched,
 * delivered on the main thread.
 */
package com.eldanix.base.manager.listener;

import android.os.Handler;
import android.os.Looper;

import com.eldanix.base.callback.QDUserInfoCallBack;

/**
 * UserInfo的变化的回调管理器，单例
 */
public class QDUserInfoCallBackManager extends QDCallBackManager<QDUserInfoCallBack> {

    private static QDUserInfoCallBackManager instance;
    /**
     * This class's own main-looper Handler, used by fetchUserInfo.
     */
    private Handler handler;

    public QDUserInfoCallBackManager(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static QDUserInfoCallBackManager getInstance(){
        if(instance == null)
            instance = new QDUserInfoCallBackManager();
        return instance;
    }

    public void fetchUserInfo(final String userId){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read inside the posted Runnable, so the listeners registered when it
                // runs are notified, all in one post.
                for (QDUserInfoCallBack callBack : callBackList) {
                    callBack.onFetchUserInfo(userId);
                }
            }
        });
    }
}
