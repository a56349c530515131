/*
 * Payload for collecting a message: the caller fills in the sender, source and content details of
 * one message, and QDRequestCC turns the object into the request's JSON. The fields mirror a
 * QDResponseCGC entry, except that gid and createDate are not sent and fileIds is sent instead.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：收藏消息参数
 */
public class QDParamsCC {
    /**
     * QDRequestCC serializes this object whole without SerializedName, so the field names are the
     * JSON keys. They are the same keys as the entries of the QDResponseCGC list.
     */
    private String msgId;
    private String msgType;
    private String senderId;
    private String senderName;
    private String source;
    private String contentType;
    private String content;
    private String fileIds;

    /**
     * Setters only: the values are read back only when the object is serialized.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
