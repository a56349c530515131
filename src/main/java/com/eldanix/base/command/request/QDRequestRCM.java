/*
 * Builds the message-recall request. It serializes QDParamsRCM to JSON as the content and keeps
 * the message ID, which it exposes through getMsgID.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsRCM;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：消息召回
 */
public class QDRequestRCM extends QDRequest {
    public final static String TAG = "QDRequestRCM";
    private final static String dataPath = "DataPath";

    /**
     * Null until createCmd has run.
     */
    private String msgID;

    public QDRequestRCM(QDParamsRCM params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsRCM params = (QDParamsRCM) obj;
        setCmdCode(QDCmdCode.COMMAND_RCM);
        msgID = params.getMsgId();
        setContent(gson.toJson(params));
    }

    public String getMsgID() {
        return msgID;
    }
}
