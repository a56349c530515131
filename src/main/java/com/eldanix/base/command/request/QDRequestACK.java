/*
 * Builds a request whose code comes from QDParamsACK, with the ack and ackParam values added as
 * two parameters, then the params' content.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsACK;

public class QDRequestACK extends QDRequest {
    public static final String TAG = "QDRequestACK";

    public QDRequestACK(QDParamsACK params) {
        super(params);
    }


    @Override
    public void createCmd(Object params) {
        QDParamsACK param = (QDParamsACK) params;
        setCmdCode(param.getCmdCode());
        setParam(param.getAck());
        setParam(param.getAckParam());
        setContent(param.getContent());
    }
}
