/*
 * Base class for the callback managers. It holds an ordered list of listeners and a Handler bound
 * to the main looper, so subclasses can post callbacks onto the UI thread.
 */
package com.eldanix.base.manager.listener;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * CallBack管理器的基类
 */
public class QDCallBackManager<T> {
    protected LinkedList<T> callBackList;
    protected Handler handler;

    public QDCallBackManager(){
        callBackList = new LinkedList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void addCallBack(T callBack){
        // Duplicates are found with equals, so adding the same listener twice keeps one entry at
        // its first position.
        if(!callBackList.contains(callBack))
            callBackList.add(callBack);
    }

    /**
     * Drops the most recently added listener. An empty list is ignored rather than throwing.
     */
    public void removeLast(){
        if(callBackList == null || callBackList.size() == 0)
            return;
        callBackList.removeLast();
    }

    public void removeCallBack(T callBack){
        if(callBackList == null || callBackList.size() == 0)
            return;
        callBackList.remove(callBack);
    }
}
