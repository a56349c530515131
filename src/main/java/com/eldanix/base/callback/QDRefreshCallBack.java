/*
 * Listener with a single refresh signal that carries no data.
 */
package com.eldanix.base.callback;

/**
 * 刷新回调
 */
public interface QDRefreshCallBack {
    void onRefresh();
}
