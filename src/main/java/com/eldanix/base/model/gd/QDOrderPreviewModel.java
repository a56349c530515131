/*
 * Gson reads each reader into a ListBean, mapping user_id, user_name and read_time onto camel-case
 * fields.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/instr/{instr_id}/reads: who has read the order.
 */
public class QDOrderPreviewModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String userName;
        /**
         * A long kept as sent; a missing read_time leaves it at 0.
         */
        @SerializedName("read_time")
        private long readTime;

        public String getUserId() {
            return userId;
        }
    }
}
