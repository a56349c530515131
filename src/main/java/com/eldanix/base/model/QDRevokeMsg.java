/*
 * A Gson binding for a message-revoke record. The top-level fields name the receiver, message id
 * and type, subject and group, and the nested ContentBean carries a second message id, message
 * numbers and fguid. @SerializedName maps the lower-case JSON keys onto camel-case fields, and
 * fields without it use their own names as keys. Both classes only hold values through getters and
 * setters, with no checks and no derived values.
 */
package com.eldanix.base.model;

import com.google.gson.annotations.SerializedName;

public class QDRevokeMsg {

    @SerializedName("recvid")
    private String recvId;
    @SerializedName("recvname")
    private String recvName;
    @SerializedName("msgid")
    private String msgId;
    @SerializedName("extdata")
    private String extData;
    /**
     * A key missing from the JSON leaves its field at the Java default: null for the strings, 0
     * for msgFlag here and for msgNum and senderMsgNum in ContentBean.
     */
    @SerializedName("msgflag")
    private int msgFlag;
    @SerializedName("msgtype")
    private String msgType;
    @SerializedName("msgexttype")
    private String msgextType;
    /**
     * subject, content and attachments have no annotation, so Gson matches the JSON keys
     * "subject", "content" and "attachments" exactly.
     */
    private String subject;
    @SerializedName("contenttype")
    private String contentType;
    /**
     * content is bound as a nested object into ContentBean, while attachments is bound as a
     * String, so Gson expects a JSON string value under that key.
     */
    private ContentBean content;
    private String attachments;
    @SerializedName("groupid")
    private String groupId;

    public String getRecvId() {
        return recvId;
    }

    public void setRecvId(String recvId) {
        this.recvId = recvId;
    }

    public String getRecvName() {
        return recvName;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(int msgFlag) {
        this.msgFlag = msgFlag;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgextType() {
        return msgextType;
    }

    public void setMsgextType(String msgextType) {
        this.msgextType = msgextType;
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

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Being a static nested class, it can be built by Gson without an enclosing QDRevokeMsg; its
     * msgId is read from the content object and is separate from the outer msgId.
     */
    public static class ContentBean {

        @SerializedName("msgid")
        private String msgId;
        @SerializedName("msgnum")
        private int msgNum;
        /**
         * With no annotation, fguid binds to the JSON key "fguid".
         */
        private String fguid;
        @SerializedName("msgtype")
        private String msgType;
        @SerializedName("sendermsgnum")
        private int senderMsgNum;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public int getMsgNum() {
            return msgNum;
        }

        public void setMsgNum(int msgNum) {
            this.msgNum = msgNum;
        }

        public String getFguid() {
            return fguid;
        }

        public void setFguid(String fguid) {
            this.fguid = fguid;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public int getSenderMsgNum() {
            return senderMsgNum;
        }

        public void setSenderMsgNum(int senderMsgNum) {
            this.senderMsgNum = senderMsgNum;
        }
    }
}
