/*
 * Listener for the login sequence: the login result, then the progress and results of loading
 * groups, friends, departments and user info, a token with its deadline, completion, and lost
 * connection.
 */
package com.eldanix.base.callback;

import com.eldanix.base.model.QDLoginInfo;

/**
 * 登录回调
 */
public interface QDLoginCallBack {
    void onLoginSuccess(QDLoginInfo loginInfo);

    void onLoginFailed(int code, String mobile);

    void onFetchGroup(boolean success, String errorMsg);

    void onFetchFriend(boolean success, String errorMsg);

    void onLoadingDept();

    void onLoadingUserInfo();

    void onComplete();

    void onLostConnect();

    void onFetchUserInfo(boolean success, String errorMsg);

    void onGetToken(boolean success, String token, long deadline, String errorMsg);
}
