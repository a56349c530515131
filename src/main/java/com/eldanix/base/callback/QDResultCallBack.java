/*
 * Generic listener for one async result: typed data on success or an error message.
 */
package com.eldanix.base.callback;

/**
 * 通用结果回调
 */
public interface QDResultCallBack<T> {
    void onSuccess(T data);

    void onError(String msg);
}
