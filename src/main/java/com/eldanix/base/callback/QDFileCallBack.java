/*
 * Upload listener: progress, a typed result on success, or a failure message.
 */
package com.eldanix.base.callback;

/**
 * 文件上传回调
 */
public interface QDFileCallBack<T> {
    void onUploadSuccess(T result);

    void onUploadFailed(String msg);

    void onUploading(String content, int per);
}
