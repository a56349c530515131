/*
 * Download listener: percent progress, then success or a failure message.
 */
package com.eldanix.base.callback;

/**
 * 文件下载回调
 */
public interface QDFileDownLoadCallBack {
    void onDownLoadSuccess();

    void onDownLoadFailed(String msg);

    void onDownLoading(int percent);
}
