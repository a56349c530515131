/*
 * Builds a request that carries only the COMMAND_SCL code; the constructor passes null and
 * createCmd ignores its argument.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.util.QDCmdCode;

public class QDRequestSCL extends QDRequest {
    public final static String TAG = "QDRequestSCL";

    public QDRequestSCL() {
        super(null);
    }

    @Override
    public void createCmd(Object obj) {
        setCmdCode(QDCmdCode.COMMAND_SCL);
    }
}
