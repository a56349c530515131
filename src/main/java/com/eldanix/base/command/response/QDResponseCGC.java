/*
 * Gson target for the list of collected messages; each entry carries the message fields plus a gid
 * and a createDate.
 */
package com.eldanix.base.command.response;

import java.util.List;

/**
 * Gson model of the 611 reply: the user's collected messages.
 */
public class QDResponseCGC {

    /**
     * Gson leaves this null when the key is absent, so callers check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * No SerializedName: the keys are the field names, as in QDParamsCC.
     */
    public static class ListBean {
        private String msgId;
        private String msgType;
        private String senderId;
        private String senderName;
        private String source;
        /**
         * gid comes back here but is not part of QDParamsCC.
         */
        private String gid;
        /**
         * A long; an absent key leaves 0.
         */
        private long createDate;
        private String contentType;
        private String content;

        public String getMsgId() {
            return msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSource() {
            return source;
        }

        public String getGid() {
            return gid;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContent() {
            return content;
        }
    }
}
