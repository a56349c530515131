/*
 * Builds the COMMAND_PWD request from QDParamsPWD. The getEnType value is the single positional
 * value, and the old and new passwords go as the OldPwd and NewPwd properties.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsPWD;
import com.eldanix.base.util.QDCmdCode;

public class QDRequestPWD extends QDRequest {
    private static final String OldPwd = "OldPwd";
    private static final String NewPwd = "NewPwd";

    public QDRequestPWD(QDParamsPWD paramsPWD) {
        super(paramsPWD);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsPWD params = (QDParamsPWD) obj;
        setCmdCode(QDCmdCode.COMMAND_PWD);
        setParam(params.getEnType());

        setProp(OldPwd, params.getOldPwd());
        setProp(NewPwd, params.getNewPwd());
    }
}
