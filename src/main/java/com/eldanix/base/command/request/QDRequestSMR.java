/*
 * Builds the group-message request. createCmd stores the QDParamsSMR argument for getParams and
 * serializes it to JSON as the content. Keys such as msgid, msgnum and sendermsgnum come from the
 * parameter class's annotations.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsSMR;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：发送组消息
 */
public class QDRequestSMR extends QDRequest {
    public final static  String TAG = "QDRequestSMR";

    private final static String senderID = "SenderID";
    private final static String subject = "Subject";
    private final static String msgType = "MsgType";

    /**
     * Null until createCmd has run.
     */
    private QDParamsSMR params;

    public QDRequestSMR(QDParamsSMR base) {
        super(base);
    }

    public QDParamsSMR getParams() {
        return params;
    }

    @Override
    public void createCmd(Object obj) {
        params = (QDParamsSMR) obj;

        setCmdCode(QDCmdCode.COMMAND_SMR);
        setContent(gson.toJson(params));
    }


}
