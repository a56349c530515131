/*
 * Builds the set-user-info request. The user ID is the only positional value, and the info string
 * from QDParamsSUI is sent as the content without further encoding.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsSUI;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：设置用户信息
 */
public class QDRequestSUI extends QDRequest {
    public QDRequestSUI(QDParamsSUI paramsSUI) {
        super(paramsSUI);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsSUI params = (QDParamsSUI) obj;
        setCmdCode(QDCmdCode.COMMAND_SUI);
        setParam(params.getUserID());
        setContent(params.getInfos());
    }
}
