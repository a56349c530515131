/*
 * Upload listener that adds a pause signal to the file upload callbacks.
 */
package com.eldanix.base.callback;

/**
 * 云盘文件上传回调，可暂停
 */
public interface QDCloudFileCallBack<T> extends QDFileCallBack<T> {
    void onPause();
}
