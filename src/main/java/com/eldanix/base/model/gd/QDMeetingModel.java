/*
 * Gson reads a meeting, mapping start_time and end_time to long fields and keeping status as the
 * int sent.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * A meeting. status: 1 not started, 2 expired, -1 cancelled.
 */
public class QDMeetingModel {

    private String id;
    private String title;
    private String address;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    /**
     * A missing status reads as 0, which is none of the listed values.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
