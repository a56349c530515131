/*
 * Payload for sending a message to one user: the caller sets the receiver and message fields, and
 * QDRequestMSG writes the whole object as JSON. It holds the same message fields as QDParamsGMSG,
 * with the receiver id and name in place of the group id and at-data.
 */
package com.eldanix.base.command.request.param;

import com.google.gson.annotations.SerializedName;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：发送个人消息参数
 */
public class QDParamsMSG {
    /**
     * QDRequestMSG serializes this object whole. The keys follow the lower-case keys of the message
     * models (QDRevokeMsg).
     */
    @SerializedName("recvid")
    private String receiverId;

    @SerializedName("recvname")
    private String receiverName;

    /**
     * subject, content, attachments and avatar have no SerializedName, so their field names are
     * the keys.
     */
    private String subject;

    @SerializedName("msgid")
    private String msgId;

    @SerializedName("msgflag")
    private String msgFlag;

    @SerializedName("msgtype")
    private String msgType;

    @SerializedName("extdata")
    private String extData;

    private String content;

    private String attachments;

    @SerializedName("contenttype")
    private String contentType;

    private String avatar;

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The only getter, so the message id can be read back after it has been set.
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
