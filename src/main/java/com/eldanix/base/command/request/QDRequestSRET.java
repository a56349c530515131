/*
 * Builds the COMMAND_SRET audio/video request from QDParamsSRET. It sends six positional values,
 * from cmdName through nReturn, then the Content-Type, Subject and Reason properties, and finally
 * the content string unchanged.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsSRET;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：音视频相关
 */
public class QDRequestSRET extends QDRequest {
    private static final String contentType = "Content-Type";
    private static final String subject = "Subject";
    private static final String reason = "Reason";

    public QDRequestSRET(QDParamsSRET paramsSRET) {
        super(paramsSRET);
    }

    @Override
    public void createCmd(Object obj) {
        QDParamsSRET paramsSRET = (QDParamsSRET) obj;
        setCmdCode(QDCmdCode.COMMAND_SRET);
        setParam(paramsSRET.getCmdName());
        setParam(paramsSRET.getGuid());
        setParam(paramsSRET.getReceiveSSID());
        setParam(paramsSRET.getReceiveID());
        setParam(paramsSRET.getReceivePlatForm());
        // nReturn is held as a String and goes as the sixth positional value, right after the
        // receiver's platform.
        setParam(paramsSRET.getnReturn());
        setProp(contentType, paramsSRET.getContentType());
        setProp(subject, paramsSRET.getSubject());
        setProp(reason, paramsSRET.getReason());
        setContent(paramsSRET.getContent());

    }
}
