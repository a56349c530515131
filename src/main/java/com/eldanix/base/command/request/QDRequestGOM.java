/*
 * Builds a COMMAND_GOM request with the parent id and then the flag as parameters, plus the ssid
 * property, all taken from QDParamsGOM.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGOM;
import com.eldanix.base.util.QDCmdCode;

/**
 * 请求组织成员
 */

public class QDRequestGOM extends QDRequest {
    public static final String TAG = "QDRequestGOM";
    private static final String ssid = "ssid";

    public QDRequestGOM(QDParamsGOM params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsGOM param = (QDParamsGOM) params;

        setCmdCode(QDCmdCode.COMMAND_GOM);
        setParam(param.getParentID());
        setParam(param.getFlag());
        setProp(ssid, param.getSsid());
    }
}
