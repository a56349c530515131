/*
 * Gson binding for a sign record query. The top-level list holds one ListBean per record, and
 * @SerializedName maps the snake_case keys, with create_time read as a long.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of the sign (用印) record queries: {"list":[record]}.
 */
public class QDSignModel {

    /**
     * Stays null rather than empty when the response has no list key, because Gson leaves absent
     * fields at their default.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String userName;
        private String title;
        private String content;
        private int status;
        @SerializedName("create_time")
        private long createTime;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getTitle() {
            return title;
        }
    }
}
