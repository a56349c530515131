/*
 * Singleton that posts a refresh signal with no arguments to every registered QDRefreshCallBack on
 * the main thread.
 */
package com.eldanix.base.manager.listener;

import com.eldanix.base.callback.QDRefreshCallBack;

/**
 * 刷新的回调管理类，单例
 */
public class QDRefreshCallBackManager extends QDCallBackManager<QDRefreshCallBack>{

    private static QDRefreshCallBackManager instance;

    public QDRefreshCallBackManager(){
    }

    public static QDRefreshCallBackManager getInstance(){
        if(instance == null)
            instance = new QDRefreshCallBackManager();
        return instance;
    }

    public void refresh(){
        // One post per listener. The listeners present at call time are the ones notified.
        for (final QDRefreshCallBack callBack : callBackList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onRefresh();
                }
            });
        }
    }
}
