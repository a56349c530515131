/*
 * Builds a COMMAND_GRM request whose content is the QDParamsGRM serialized to JSON with the Gson
 * instance from QDRequest.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGRM;
import com.eldanix.base.util.QDCmdCode;

public class QDRequestGRM extends QDRequest {

    public static final String TAG = "QDRequestGRM";

    public QDRequestGRM(QDParamsGRM params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        QDParamsGRM param = (QDParamsGRM) params;
        setCmdCode(QDCmdCode.COMMAND_GRM);
        setContent(gson.toJson(param));
    }

    private String msgID;

    public String getMsgID() {
        return msgID;
    }
}
