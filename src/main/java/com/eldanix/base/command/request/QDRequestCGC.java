/*
 * Builds a COMMAND_GET_COLLECT request that carries only the command code; the null params are
 * ignored.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.util.QDCmdCode;

/**
 * 查询语聊群中未读群消息数量量
 */

public class QDRequestCGC extends QDRequest {

    public QDRequestCGC() {
        super(null);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_GET_COLLECT);

    }
}
