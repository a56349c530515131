/*
 * Listener told which user's info has been fetched.
 */
package com.eldanix.base.callback;

/**
 * 用户信息获取回调
 */
public interface QDUserInfoCallBack {
    void onFetchUserInfo(String userId);
}
