/*
 * Listener for user changes: a status code, a full user object on info change, and secret flag
 * updates.
 */
package com.eldanix.base.callback;

import com.eldanix.base.dao.QDUser;

/**
 * 用户状态回调
 */
public interface QDUserStatusCallBack {
    void onUserStatusChange(String userId, int status);

    void onUserInfoChange(QDUser user);

    void onUserSecretChange(String userId, int flag);
}
