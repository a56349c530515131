/*
 * Callbacks for changes to the user's own data: user infos by user ID, the note, and the password
 * response.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.response.QDResponsePWD;

import java.util.Map;

/**
 * 自身状态接口：用户信息，签名，密码
 */
public interface QISelfData {
    void onUserInfosChangedListener(String userId, Map<String, String> userInfos);

    void onNoteChangedListener(String note);

    void onPasswordChangedListener(QDResponsePWD responsePWD);
}
