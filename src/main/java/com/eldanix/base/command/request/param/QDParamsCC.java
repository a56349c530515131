package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：收藏消息参数
 */
public class QDParamsCC {
    public final static String TAG = "QDParamsCC";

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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
