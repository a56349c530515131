/*
 * Keeps, for each file path, a list of cloud-file callbacks, and posts upload failure, progress,
 * success and pause events to every callback for that path on the main thread. The static Handler
 * and map are created only inside getInstance, so that method has to run before any other method
 * is used. Callbacks for a path stay registered until removeCallBack drops the whole list.
 */
package com.eldanix.base.manager.listener;

import android.os.Handler;
import android.os.Looper;

import com.eldanix.base.callback.QDCloudFileCallBack;
import com.eldanix.base.callback.QDFileCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件回调管理类
 */
public class QDFileCallBackManager {
    private static QDFileCallBackManager instance;

    private static Handler handler;
    /**
     * Path-to-listeners map shared through static state. Paths with no entry have their events
     * dropped without notice.
     */
    private static Map<String,List<QDCloudFileCallBack>> callBackMap;

    public QDFileCallBackManager(){

    }

    /**
     * Synchronized, so concurrent first calls create the instance, Handler and map only once.
     */
    public static synchronized QDFileCallBackManager getInstance(){
        if(instance == null){
            instance = new QDFileCallBackManager();
            handler = new Handler(Looper.getMainLooper());
            callBackMap = new HashMap<>();
        }
        return instance;
    }

    public void addCallBack(String filePath,QDCloudFileCallBack callBack){
        List<QDCloudFileCallBack> list = callBackMap.get(filePath);
        // The first registration for a path starts a new list. The put below stores it.
        if(list == null){
            list = new ArrayList<>();
            list.add(callBack);
        } else {
            if(!list.contains(callBack))
                list.add(callBack);
            else{
                // A callback that is already registered is moved to the end, so it is notified
                // last.
                list.remove(callBack);
                list.add(callBack);
            }
        }
        callBackMap.put(filePath,list);
    }

    /**
     * Removes every callback for the path at once. There is no way to remove a single callback.
     */
    public void removeCallBack(String filePath){
        callBackMap.remove(filePath);
    }

    public void uploadFailed(String filePath,final String errorMsg){
        List<QDCloudFileCallBack> list = callBackMap.get(filePath);
        if(list == null)
            return;
        // Each callback gets its own post, in list order, holding the same message.
        for (final QDFileCallBack callBack : list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUploadFailed(errorMsg);
                }
            });
        }
    }

    /**
     * Forwards the progress text and the percentage unchanged to each callback for the path.
     */
    public void uploading(String filePath,final String content,final int per){
        List<QDCloudFileCallBack> list = callBackMap.get(filePath);
        if(list == null)
            return;
        for (final QDFileCallBack callBack : list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUploading(content, per);
                }
            });
        }
    }

    public void uploadSuccess(String filePath,final Object content){
        List<QDCloudFileCallBack> list = callBackMap.get(filePath);
        if(list == null)
            return;
        for (final QDFileCallBack callBack : list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUploadSuccess(content);
                }
            });
        }
    }
    /**
     * onPause is declared on QDCloudFileCallBack, so this loop uses that type and not
     * QDFileCallBack.
     */
    public void onPause(String filePath){
        List<QDCloudFileCallBack> list = callBackMap.get(filePath);
        if(list == null)
            return;
        for (final QDCloudFileCallBack callBack : list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onPause();
                }
            });
        }
    }
}
