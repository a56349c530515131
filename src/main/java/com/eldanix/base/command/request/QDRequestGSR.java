/*
 * Builds the offline-message request. createCmd casts its argument to QDParamsGSR, sets
 * COMMAND_GSR and serializes the whole parameter object to JSON as the content. For example, group
 * "g1" with msgnum 5 gives {"groupid":"g1","msgnum":5}.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsGSR;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：获得离线消息
 */
public class QDRequestGSR extends QDRequest {
    public final static  String TAG = "QDRequestGSR";

    private static final String Subject = "Subject";
    private static final String SenderID = "SenderID";

    public QDRequestGSR(QDParamsGSR params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        // An argument of any other type throws ClassCastException at this cast.
        QDParamsGSR paramsGSR = (QDParamsGSR) obj;
        setCmdCode(QDCmdCode.COMMAND_GSR);
        setContent(gson.toJson(paramsGSR));
    }
}
