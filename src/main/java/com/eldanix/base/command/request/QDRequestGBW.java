/*
 * Builds a COMMAND_GBW request with no parameters or content, only a syncid property holding the
 * given string.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.util.QDCmdCode;

/**
 * 语聊工作圈
 */

public class QDRequestGBW extends QDRequest {

    public QDRequestGBW(String params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        String syncId = (String) params;
        setCmdCode(QDCmdCode.COMMAND_GBW);
        setProp("syncid", syncId);
    }
}
