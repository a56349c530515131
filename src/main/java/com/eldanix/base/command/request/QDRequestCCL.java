/*
 * Builds a COMMAND_CCL request that carries only the command code; the constructor passes null and
 * createCmd never reads it.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.util.QDCmdCode;

/**
 *  客户端时区信息
 */

public class QDRequestCCL extends QDRequest {
    public static final String TAG = "QDRequestCCL";

    public QDRequestCCL() {
        super(null);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_CCL);
    }
}
