/*
 * Builds a request that carries only the COMMAND_OUT code; the constructor passes null and
 * createCmd ignores its argument.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.util.QDCmdCode;

public class QDRequestOUT extends QDRequest{
    public QDRequestOUT() {
        super(null);
    }

    @Override
    public void createCmd(Object obj) {
        setCmdCode(QDCmdCode.COMMAND_OUT);
    }
}
