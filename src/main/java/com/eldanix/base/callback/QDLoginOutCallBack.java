/*
 * Listener for logout, forced logout with an error code, and password change.
 */
package com.eldanix.base.callback;

/**
 * 退出登录回调
 */
public interface QDLoginOutCallBack {
    void onLoginOut();

    void onForceOut(int errCode);

    void onModifyPwd();
}
