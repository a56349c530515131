/*
 * Gson fills one official account article from JSON by field name, with create_time mapped onto
 * createTime.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * An article an official account sent.
 */
public class QDAccHistoryModel {

    private String id;
    private String title;
    private String content;
    private String url;
    @SerializedName("create_time")
    private long createTime;

    public String getTitle() {
        return title;
    }
}
