/*
 * Builds the temporary-login request from QDParamsSLGA with two positional values, the GUID and
 * then the password; swapping the two calls swaps their positions.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsSLGA;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：临时登录
 */
public class QDRequestSLGA extends QDRequest {
    public QDRequestSLGA(QDParamsSLGA  paramsSLGA) {
        super(paramsSLGA);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsSLGA params = (QDParamsSLGA) obj;
        setCmdCode(QDCmdCode.COMMAND_SLGA);
        setParam(params.getGuid());
        setParam(params.getPassword());
    }
}
