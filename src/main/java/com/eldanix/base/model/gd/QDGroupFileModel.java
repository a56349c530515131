/*
 * Gson turns the group file reply into ListBean entries, one per file; getList is null when the
 * reply has no list key.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/groups/{group_id}/file.html: {"list":[file]}.
 */
public class QDGroupFileModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String name;
        private long size;
        private String url;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_name")
        private String userName;
        /**
         * create_time is held as a String here, while the cloud, notice and meeting models hold
         * their times as long.
         */
        @SerializedName("create_time")
        private String createTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
