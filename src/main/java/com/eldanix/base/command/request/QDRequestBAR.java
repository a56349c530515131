/*
 * Builds a COMMAND_BAR request whose content is the params object cast to String; any other type
 * throws ClassCastException during construction.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.util.QDCmdCode;

/**
 * bar消息提示状态批量已读
 */

public class QDRequestBAR extends QDRequest {

    public QDRequestBAR(Object params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        setCmdCode(QDCmdCode.COMMAND_BAR);
        setContent((String) params);

    }
}
