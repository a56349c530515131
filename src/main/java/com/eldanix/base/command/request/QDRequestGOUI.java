/*
 * Builds a COMMAND_GOUI request with the organization type and then the flag as parameters, plus
 * the syncid property, all taken from QDParamsGOUI.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGOUI;
import com.eldanix.base.util.QDCmdCode;

/**
 * 请求用户信息
 */

public class QDRequestGOUI extends QDRequest {
    public static final String TAG = "QDRequestGOUI";
    private static final String syncid = "syncid";

    public QDRequestGOUI(QDParamsGOUI params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsGOUI param = (QDParamsGOUI) params;
        setCmdCode(QDCmdCode.COMMAND_GOUI);
        setParam(param.getOrgType());
        setParam(param.getFlag());
        setProp(syncid, param.getSyncid());
    }
}
