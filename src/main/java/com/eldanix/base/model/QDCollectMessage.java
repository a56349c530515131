/*
 * Holds one collected (收藏) message as plain mutable fields with matching get and set methods.
 * Nothing here checks or converts a value, so a caller reads back exactly what was stored. Unset
 * String fields stay null and createDate stays 0.
 */
package com.eldanix.base.model;

/**
 * 收藏消息
 */
public class QDCollectMessage {

    /**
     * Collect id.
     */
    private String gid;
    private String source;
    private String senderId;
    private String senderName;
    /**
     * A raw long with no unit conversion; whatever value the caller sets comes back unchanged from
     * getCreateDate.
     */
    private long createDate;
    private String msgId;
    /**
     * msgType and contentType are two separate Strings, each kept exactly as given, with no link
     * enforced between them.
     */
    private String msgType;
    private String contentType;
    private String content;
    /**
     * A single String rather than a list, so any splitting into separate ids is left to whoever
     * reads it.
     */
    private String fileIds;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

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
