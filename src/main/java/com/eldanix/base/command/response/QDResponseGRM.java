package com.eldanix.base.command.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the 420 reply: one page of a group mailbox. moredata 1 means another page
 * follows.
 */
public class QDResponseGRM {

    private String groupid;
    @SerializedName("moredata")
    private int moreData;
    private List<ListBean> list;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getMoreData() {
        return moreData;
    }

    public void setMoreData(int moreData) {
        this.moreData = moreData;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One group mailbox entry. Also the entry type of QDResponseGOLF.
     */
    public static class ListBean {
        @SerializedName("msgid")
        private String msgId;
        @SerializedName("msgnum")
        private int msgNum;
        @SerializedName("senderid")
        private String senderId;
        @SerializedName("sendername")
        private String senderName;
        @SerializedName("senddate")
        private long sendDate;
        private String subject;
        @SerializedName("msgtype")
        private String msgType;
        @SerializedName("msgflag")
        private int msgFlag;
        @SerializedName("extdata")
        private String extData;
        private String attachments;
        @SerializedName("contenttype")
        private String contentType;
        /**
         * A JSON object for group notices and revokes, a string for normal messages.
         */
        private JsonElement content;
        @SerializedName("isread")
        private int isRead;
        @SerializedName("atdata")
        private String atData;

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

        public long getSendDate() {
            return sendDate;
        }

        public void setSendDate(long sendDate) {
            this.sendDate = sendDate;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public int getMsgFlag() {
            return msgFlag;
        }

        public void setMsgFlag(int msgFlag) {
            this.msgFlag = msgFlag;
        }

        public String getExtData() {
            return extData;
        }

        public String getAttachments() {
            return attachments;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        /**
         * A JSON object comes back as the JsonObject itself, any other value (the BTF text of a normal
         * message) as a String.
         */
        public Object getContent() {
            if (content == null || content.isJsonNull()) {
                return null;
            }
            return content.isJsonPrimitive() ? content.getAsString() : content;
        }

        public void setContent(JsonElement content) {
            this.content = content;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getAtData() {
            return atData;
        }

        public void setAtData(String atData) {
            this.atData = atData;
        }
    }
}
