/*
 * Singleton that spreads user online-status, user-info and secret-flag changes to every registered
 * QDUserStatusCallBack on the main thread. QDUserStatusManager calls it after updating its own
 * maps or stored rows.
 */
package com.eldanix.base.manager.listener;

import com.eldanix.base.callback.QDUserStatusCallBack;
import com.eldanix.base.dao.QDUser;

/**
 * 用户状态的回调管理类，单例
 */

public class QDUserStatusCallBackManager extends QDCallBackManager<QDUserStatusCallBack> {

    private static QDUserStatusCallBackManager instance;

    public QDUserStatusCallBackManager(){
    }

    /**
     * Lazily creates the single instance on the first call. Later calls return the same object.
     */
    public static QDUserStatusCallBackManager getInstatnce(){
        if(instance == null)
            instance = new QDUserStatusCallBackManager();
        return instance;
    }

    /**
     * One post per listener, each with the same user id and status, in registration order.
     */
    public void userStatusChange(final String userId,final int status){
        for (final QDUserStatusCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUserStatusChange(userId,status);
                }
            });
        }
    }

    public void userInfoChange(final QDUser user){
        for (final QDUserStatusCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUserInfoChange(user);
                }
            });
        }
    }

    /**
     * Forwards the user's secret flag to onUserSecretChange. The status parameter holds that flag
     * and not an online status.
     */
    public void userSecretChange(final String userId, final int status) {
        for (final QDUserStatusCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUserSecretChange(userId,status);
                }
            });
        }
    }
}
