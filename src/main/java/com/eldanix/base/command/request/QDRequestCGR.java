/*
 * Builds a COMMAND_CGR request from QDParamsCGR with the group name as its single parameter, and
 * sets no properties or content.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsCGR;
import com.eldanix.base.util.QDCmdCode;

/**
 * 语聊群邀请
 */

public class QDRequestCGR extends QDRequest {

    public QDRequestCGR(QDParamsCGR params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsCGR param = (QDParamsCGR) params;
        setCmdCode(QDCmdCode.COMMAND_CGR);
        setParam(param.getGroupName());
    }
}
