/*
 * Builds the user-subscription request. The userIDs string from QDParamsSSB becomes the content as
 * it is, with no JSON wrapping, so any separator between IDs must already be in it.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsSSB;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：订阅用户
 */
public class QDRequestSSB extends QDRequest{
    public QDRequestSSB(QDParamsSSB param) {
        super(param);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsSSB param = (QDParamsSSB) obj;
        setCmdCode(QDCmdCode.COMMAND_SSB);
        setContent(param.getUserIDs());
    }
}
