/*
 * Extends the connection listener with callbacks for login success, login failure with a code and
 * message, logout, custom command replies, auto-login and forced-out codes.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseLGN;

/**
 * 登录接口
 */
public interface QILoginListener extends QIConnectListener {

    void onLoginOK(QDResponseLGN responseLGN);

    void onLoginFailed(int errorCode, String errorMsg);

    void onLoginOut(boolean forced);

    void onSendCustomCMDOK(QDResponse resp);

    void onActiveLoginOut();

    void onAutoLoginOK();

    void onForceOut(int code);
}
