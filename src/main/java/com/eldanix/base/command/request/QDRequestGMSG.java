/*
 * Builds a COMMAND_GMSG request whose content is the QDParamsGMSG serialized to JSON, and keeps
 * that params object so getParamsGMSG can return it later.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGMSG;
import com.eldanix.base.util.QDCmdCode;

/**
 * 离线消息
 */

public class QDRequestGMSG extends QDRequest {
    public static final String TAG = "QDRequestGMSG";

    private static final String MsgID = "MsgID";
    private static final String ExtData = "ExtData";
    private static final String MsgFlag = "MsgFlag";
    private static final String ContentType = "Content-Type";
    private static final String Attachments = "Attachments";
    private static final String Subject = "Subject";
    private static final String MsgType = "msgType";
    private QDParamsGMSG paramsGMSG;

    public QDParamsGMSG getParamsGMSG() {
        return paramsGMSG;
    }

    public QDRequestGMSG(QDParamsGMSG params) {
        super(params);
    }


    @Override
    public void createCmd(Object params) {
        QDParamsGMSG param = (QDParamsGMSG) params;
        // This runs inside QDRequest's constructor, before this class's field initializers. The
        // value survives only because paramsGMSG has no initializer; one would reset it
        // afterwards.
        paramsGMSG = param;
        setCmdCode(QDCmdCode.COMMAND_GMSG);

        setContent(gson.toJson(param));
    }
}
