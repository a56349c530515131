/*
 * Builds a COMMAND_GAO request from QDParamsGAO. The nFlag value is its one parameter, the sync id
 * goes under the SyncID property, and the group id string becomes the content.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGAO;
import com.eldanix.base.util.QDCmdCode;

/**
 * 查询全部语聊群组分布关系
 */

public class QDRequestGAO extends QDRequest {
    public static final String TAG = "QDRequestGAO";
    private static final String SyncID = "SyncID";

    public QDRequestGAO(QDParamsGAO params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsGAO param = (QDParamsGAO) params;
        setCmdCode(QDCmdCode.COMMAND_GAO);
        setParam(param.getnFlag());
        setProp(SyncID, param.getSyncID());
        setContent(param.getGroupIDs());
    }
}
