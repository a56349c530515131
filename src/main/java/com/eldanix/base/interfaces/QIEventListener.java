/*
 * Reports whether a request was sent or failed, passing that request back.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequest;

/**
 * 命令发送结果接口
 */
public interface QIEventListener {
    void onCmdSendOK(QDRequest request);

    void onCmdSendFailed(QDRequest request);
}
