/*
 * Gson reads one notice, mapping creater_id, creater_name and create_time onto camel-case fields.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * A group notice, one element of data.list of GET /api/groups/{group_id}/notices.html.
 */
public class QDGroupNoticeModel {

    private String id;
    private String notice;
    /**
     * The key is spelled creater_id, so the annotation must keep that exact spelling for Gson to
     * fill the field.
     */
    @SerializedName("creater_id")
    private String createrId;
    @SerializedName("creater_name")
    private String createrName;
    @SerializedName("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public String getNotice() {
        return notice;
    }

    public String getCreaterId() {
        return createrId;
    }
}
