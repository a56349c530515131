/*
 * Builds the get-user-info request from QDParamsGUI with three positional values passed to
 * setParam in order: the user ID, the info string and a literal "0".
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGUI;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：获取用户信息
 */
public class QDRequestGUI extends QDRequest {

    public QDRequestGUI(QDParamsGUI paramsGUI) {
        super(paramsGUI);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsGUI params = (QDParamsGUI) obj;
        setCmdCode(QDCmdCode.COMMAND_GUI);
        setParam(params.getUserID());
        setParam(params.getInfos());
        // This constant third value is added whatever the parameters hold.
        setParam("0");
    }
}
