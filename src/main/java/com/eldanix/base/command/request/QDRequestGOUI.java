package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGOUI;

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
        setCmdCode((short) 203);
        // orgType is set before flag, then the lower-case "syncid" prop is added.
        setParam(param.getOrgType());
        setParam(param.getFlag());
        setProp(syncid, param.getSyncid());
    }
}
