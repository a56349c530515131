/*
 * Audio/video parameters that QDRequestSRET reads field by field. cmdName, guid, receiveSSID,
 * receiveID, ReceivePlatForm and nReturn become six positional values in that order. contentType,
 * subject and reason become properties, and content is sent as it is. Every field is a String,
 * null until set, and nothing here checks them.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：音视频相关参数
 */
public class QDParamsSRET {
    /**
     * The second positional value, after cmdName.
     */
    private String guid;
    // 被接收人id
    private String receiveSSID;
    private String receiveID;
    /**
     * The field name starts with a capital letter; setReceivePlatForm assigns it without this, and
     * it goes as the fifth positional value.
     */
    private String ReceivePlatForm;

    private String subject;
    private String contentType;
    private String reason;
    /**
     * Passed through as the request content without serialization.
     */
    private String content;
    private String cmdName;
    /**
     * Held as a String, not a number, and sent as the last positional value.
     */
    private String nReturn;

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getnReturn() {
        return nReturn;
    }

    public void setnReturn(String nReturn) {
        this.nReturn = nReturn;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReceiveID() {
        return receiveID;
    }

    public void setReceiveID(String receiveID) {
        this.receiveID = receiveID;
    }

    public String getReceivePlatForm() {
        return ReceivePlatForm;
    }

    public void setReceivePlatForm(String receivePlatForm) {
        ReceivePlatForm = receivePlatForm;
    }

    public String getReceiveSSID() {
        return receiveSSID;
    }

    public void setReceiveSSID(String receiveSSID) {
        this.receiveSSID = receiveSSID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
