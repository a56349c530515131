/*
 * Gson reads one order summary. Keys with underscores are mapped through SerializedName, except
 * type_id, which matches its field name directly.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * One order of GET /api/instr (data.list).
 */
public class QDOrderModel {

    private String id;
    private String title;
    private String subject;
    private String type_id;
    private int level;
    /**
     * Kept as the int sent; a missing read_status reads as 0.
     */
    @SerializedName("read_status")
    private int readStatus;
    @SerializedName("update_uid")
    private String updateUid;
    @SerializedName("update_uname")
    private String updateUname;
    /**
     * updateTime and feedbackTime are longs read as sent, with no unit change.
     */
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("feedback_time")
    private long feedbackTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getType_id() {
        return type_id;
    }

    public int getLevel() {
        return level;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getUpdateUid() {
        return updateUid;
    }

    public String getUpdateUname() {
        return updateUname;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }
}
