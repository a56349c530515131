/*
 * Gson target for one page of a group's mailbox: the group id, a flag for further pages and the
 * message entries. Entries keep their content as a raw JsonElement, so string and object content
 * decode into the same class, and getContent unwraps it.
 */
package com.eldanix.base.command.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the 420 reply: one page of a group mailbox. moredata 1 means another page
 * follows.
 */
public class QDResponseGRM {

    /**
     * No SerializedName, so the JSON key is the field name groupid.
     */
    private String groupid;
    /**
     * An int; an absent key leaves 0.
     */
    @SerializedName("moredata")
    private int moreData;
    /**
     * Gson leaves this null when the key is absent.
     */
    private List<ListBean> list;

    public String getGroupid() {
        return groupid;
    }

    public int getMoreData() {
        return moreData;
    }

    public List<ListBean> getList() {
        return list;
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
        /**
         * A long number here, while QDResponseRCM entries keep senddate as a string.
         */
        @SerializedName("senddate")
        private long sendDate;
        private String subject;
        @SerializedName("msgtype")
        private String msgType;
        /**
         * msgflag is an int here but a string in QDParamsGMSG.
         */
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
        /**
         * An int flag; an absent key leaves 0.
         */
        @SerializedName("isread")
        private int isRead;
        @SerializedName("atdata")
        private String atData;

        public String getMsgId() {
            return msgId;
        }

        public int getMsgNum() {
            return msgNum;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public long getSendDate() {
            return sendDate;
        }

        public String getSubject() {
            return subject;
        }

        public String getMsgType() {
            return msgType;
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
            // Traced: a missing key or JSON null gives null; "hi" gives "hi"; the number 5 gives
            // "5" and true gives "true"; an object or an array is not a primitive, so it is
            // returned as the JsonElement.
            if (content == null || content.isJsonNull()) {
                return null;
            }
            return content.isJsonPrimitive() ? content.getAsString() : content;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getAtData() {
            return atData;
        }
    }
}
