/*
 * Builds a COMMAND_GOI request with the organization id as its only parameter, plus the ssid taken
 * from QDParamsGOI as a property.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGOI;
import com.eldanix.base.util.QDCmdCode;

/**
 * 请求组织信息
 */

public class QDRequestGOI extends QDRequest {
    public static final String TAG = "QDRequestGOI";
    /**
     * The property key, not a value; the value comes from QDParamsGOI.getSsid.
     */
    private static final String ssid = "ssid";


    public QDRequestGOI(QDParamsGOI params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsGOI param = (QDParamsGOI) params;
        setCmdCode(QDCmdCode.COMMAND_GOI);
        setParam(param.getOrgID());
        setProp(ssid, param.getSsid());
    }
}
