/*
 * Builds a COMMAND_GRU request with the group id and group name as parameters, then passes this
 * request and the params' user list to QDCmdUtil.changeUsersToCmd.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGRU;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDCmdUtil;

/**
 * 语聊群成员更新
 *
 */

public class QDRequestGRU extends QDRequest {

    public QDRequestGRU(QDParamsGRU params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsGRU param = (QDParamsGRU) params;
        setCmdCode(QDCmdCode.COMMAND_GRU);
        setParam(param.getGroupID());
        setParam(param.getGroupName());
        // Called after both setParam calls, so the group id and name are already on the request
        // when the user list is handed over.
        QDCmdUtil.changeUsersToCmd(this, param.getUsers());
    }
}
