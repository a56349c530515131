/*
 * Gson target for one page of the user's personal mailbox: the user id, a flag for further pages
 * and the entries. Compared with group mailbox entries, each entry adds cid, ctype and cdata,
 * senderMsgNum, senderPlatform, the receivers, msgexttype and avatar, and has no atdata. The send
 * date is kept as a string, and getContent unwraps the raw JsonElement as the group model does.
 */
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
    /**
     * An int; an absent key leaves 0.
     */
    @SerializedName("moredata")
    private int moreData;
    /**
     * Gson leaves this null when the key is absent, for example in a reply with no list key.
     */
    private List<ListBean> list;

    public String getUserId() {
        return userId;
    }

    public int getMoreData() {
        return moreData;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One mailbox entry. Also the entry type of QDResponseOLF.
     */
    public static class ListBean {
        @SerializedName("msgid")
        private String msgId;
        @SerializedName("msgnum")
        private int msgNum;
        /**
         * cid, ctype and cdata keep their JSON names and match the fields of the 800 notice in
         * QDResponseNTE_MSG.
         */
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
        /**
         * subject, attachments and avatar have no SerializedName, so the field names are the keys.
         */
        private String subject;
        @SerializedName("msgtype")
        private String msgType;
        @SerializedName("msgexttype")
        private String msgExtType;
        /**
         * An int; an absent key leaves 0.
         */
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
        /**
         * An int; an absent key leaves 0.
         */
        @SerializedName("isread")
        private int isRead;
        private String avatar;

        public String getMsgId() {
            return msgId;
        }

        public int getMsgNum() {
            return msgNum;
        }

        public String getCid() {
            return cid;
        }

        public int getCtype() {
            return ctype;
        }

        public String getCdata() {
            return cdata;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public int getSenderMsgNum() {
            return senderMsgNum;
        }

        public int getSenderPlatform() {
            return senderPlatform;
        }

        /**
         * Returned unsplit; e.g. "u1;n1|u2;n2" has to be split on '|' and then on ';' by the
         * caller.
         */
        public String getReceiveUsers() {
            return receiveUsers;
        }

        /**
         * Returned as sent, e.g. "12345"; an absent key gives null, not 0.
         */
        public String getSendDate() {
            return sendDate;
        }

        public String getSubject() {
            return subject;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getMsgExtType() {
            return msgExtType;
        }

        public int getMsgFlag() {
            return msgFlag;
        }

        public String getExtData() {
            return extData;
        }

        public String getAttachments() {
            return attachments;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * A JSON object comes back as the JsonObject itself, any other value (the BTF text of a normal
         * message) as a String.
         */
        public Object getContent() {
            // Traced: a missing key or JSON null gives null, "hi" gives "hi", and the number 7
            // gives "7". An object or an array is not a primitive, so it comes back as the
            // JsonElement.
            if (content == null || content.isJsonNull()) {
                return null;
            }
            return content.isJsonPrimitive() ? content.getAsString() : content;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
