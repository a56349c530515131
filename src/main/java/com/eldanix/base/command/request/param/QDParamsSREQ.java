/*
 * Holder for an audio or video call request. Each field has a getter and setter, and QDRequestSREQ
 * reads them to build the command.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：音视频呼叫参数
 */
public class QDParamsSREQ {
    /**
     * cmdName, guid, receiveSSID and receiveID become QDRequestSREQ's positional parameters in that
     * order. subject and contentType become props, and content is the body.
     */
    private String cmdName;
    private String guid;
    private String receiveSSID;
    private String receiveID;
    private String subject;
    private String contentType;
    private String content;

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getReceiveSSID() {
        return receiveSSID;
    }

    public void setReceiveSSID(String receiveSSID) {
        this.receiveSSID = receiveSSID;
    }

    public String getReceiveID() {
        return receiveID;
    }

    public void setReceiveID(String receiveID) {
        this.receiveID = receiveID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
