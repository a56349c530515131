/*
 * Gson reads the feedback reply into ListBean entries, one per feedback, with user_id, user_name
 * and create_time mapped by SerializedName.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/instr/{instr_id}/feedbacks.
 */
public class QDOrderFeedbackModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One feedback entry; callers read userName and feedback, and a missing key leaves either one
     * null.
     */
    public static class ListBean {

        private String id;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String userName;
        private String title;
        private String feedback;
        @SerializedName("create_time")
        private long createTime;

        public String getUserName() {
            return userName;
        }

        public String getFeedback() {
            return feedback;
        }
    }
}
