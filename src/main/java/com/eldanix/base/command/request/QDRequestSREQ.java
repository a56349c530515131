/*
 * Builds the audio/video call signal request from QDParamsSREQ. It sends four positional values
 * (command name, GUID, receiver SSID, receiver ID), then the Subject and Content-Type properties,
 * and finally the content string.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsSREQ;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：音视频呼叫信号
 */
public class QDRequestSREQ extends QDRequest {
    private static final String subject = "Subject";
    private static final String ContentType = "Content-Type";

    public QDRequestSREQ(QDParamsSREQ paramsSREQ) {
        super(paramsSREQ);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsSREQ paramsSREQ = (QDParamsSREQ) obj;
        setCmdCode(QDCmdCode.COMMAND_SREQ);
        setParam(paramsSREQ.getCmdName());
        setParam(paramsSREQ.getGuid());
        setParam(paramsSREQ.getReceiveSSID());
        setParam(paramsSREQ.getReceiveID());
        setProp(subject, paramsSREQ.getSubject());
        setProp(ContentType, paramsSREQ.getContentType());
        // The content is taken as the string already held in the parameters; this class does not
        // serialize it.
        setContent(paramsSREQ.getContent());

    }
}
