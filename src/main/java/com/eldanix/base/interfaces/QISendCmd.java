/*
 * Connects to a given server and sends requests; implementations decide how.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.model.QDServerInfo;

/**
 * 连接服务器及发送命令接口
 */
public interface QISendCmd {
    void connectServer(QDServerInfo server);

    void sendRequest(QDRequest request);
}
