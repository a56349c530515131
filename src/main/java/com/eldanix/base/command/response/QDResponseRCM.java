package com.eldanix.base.command.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the 602 reply: one page of the user's personal mailbox. moredata 1 means another
 * page follows.
 */
public class QDResponseRCM {

    @SerializedName("userid")
    private String userId;
    @SerializedName("moredata")
    private int moreData;
    private List<ListBean> list;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
     * One mailbox entry. Also the entry type of QDResponseOLF.
     */
    public static class ListBean {
        @SerializedName("msgid")
        private String msgId;
        @SerializedName("msgnum")
        private int msgNum;
        private String cid;
        private int ctype;
        private String cdata;
        @SerializedName("senderid")
        private String senderId;
        @SerializedName("sendername")
        private String senderName;
        @SerializedName("sendermsgnum")
        private int senderMsgNum;
        @SerializedName("senderplatform")
        private int senderPlatform;
        /**
         * "id;name", or "id;name|id;name" for several receivers.
         */
        @SerializedName("receiveusers")
        private String receiveUsers;
        /**
         * Kept as the string of digits it is sent as; callers convert it with
         * QDStringUtil.strToLong.
         */
        @SerializedName("senddate")
        private String sendDate;
        private String subject;
        @SerializedName("msgtype")
        private String msgType;
        @SerializedName("msgexttype")
        private String msgExtType;
        @SerializedName("msgflag")
        private int msgFlag;
        @SerializedName("extdata")
        private String extData;
        private String attachments;
        @SerializedName("contenttype")
        private String contentType;
        /**
         * A JSON object for notices, app and cancel/confirmed/notify messages, a string otherwise.
         */
        private JsonElement content;
        @SerializedName("isread")
        private int isRead;
        private String avatar;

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

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public int getCtype() {
            return ctype;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public String getCdata() {
            return cdata;
        }

        public void setCdata(String cdata) {
            this.cdata = cdata;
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

        public int getSenderMsgNum() {
            return senderMsgNum;
        }

        public void setSenderMsgNum(int senderMsgNum) {
            this.senderMsgNum = senderMsgNum;
        }

        public int getSenderPlatform() {
            return senderPlatform;
        }

        public void setSenderPlatform(int senderPlatform) {
            this.senderPlatform = senderPlatform;
        }

        public String getReceiveUsers() {
            return receiveUsers;
        }

        public void setReceiveUsers(String receiveUsers) {
            this.receiveUsers = receiveUsers;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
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

        public String getMsgExtType() {
            return msgExtType;
        }

        public void setMsgExtType(String msgExtType) {
            this.msgExtType = msgExtType;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
