/*
 * Builds the send-message request. createCmd keeps the QDParamsMSG argument in a field and
 * serializes it whole to JSON. The result becomes the request content under COMMAND_MSG.
 */
package com.eldanix.base.command.request;

import com.google.gson.Gson;
import com.eldanix.base.command.request.param.QDParamsMSG;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDGson;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：发消息
 */
public class QDRequestMSG extends QDRequest {
    public final static String TAG = "QDRequestMSG";

    private final static String subject = "Subject";

    private final static String MsgID = "MsgID";
    private final static String MsgFlag = "MsgFlag";
    private final static String MsgType = "MsgType";
    private final static String SourceMsgID = "SourceMsgID";
    private final static String ExtData = "ExtData";

    private final static String Attachments = "Attachments";
    private final static String ContentType = "Content-Type";

    /**
     * Set only by createCmd, so getParamsMSG returns null until the command has been built.
     */
    private QDParamsMSG paramsMSG;

    public QDParamsMSG getParamsMSG() {
        return paramsMSG;
    }

    public QDRequestMSG(QDParamsMSG base) {
        super(base);
    }

    @Override
    public void createCmd(Object obj) {
        paramsMSG = (QDParamsMSG) obj;
        // Serialization follows the Gson instance from QDGson.getGson(), not the inherited gson
        // field that the other requests use.
        Gson mGson = QDGson.getGson();
        String jsonStr = mGson.toJson(paramsMSG);

        setCmdCode(QDCmdCode.COMMAND_MSG);
        setContent(jsonStr);
    }
}
