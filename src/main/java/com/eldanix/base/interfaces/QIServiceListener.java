/*
 * Merges the six listener interfaces into one callback type and redeclares the inherited
 * onLostConnection.
 */
package com.eldanix.base.interfaces;

/**
 * 服务监听接口
 */
public interface QIServiceListener extends QILoginListener, QIMsgListener, QIOrganization,
        QIGMsgListener, QISelfData, QIUserStatusChanged {

    @Override
    void onLostConnection();
}
