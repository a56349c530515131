/*
 * Callbacks for a connection attempt's outcome and for a later lost connection.
 */
package com.eldanix.base.interfaces;

/**
 * 连接状态接口
 */
public interface QIConnectListener {
    void onConnect(boolean success);

    void onLostConnection();
}
