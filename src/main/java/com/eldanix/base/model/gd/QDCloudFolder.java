/*
 * Gson maps one JSON folder record onto these fields: root_id and create_time through
 * SerializedName, and the rest by name.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * A folder in a cloud root; pid is the parent folder id, empty at the root.
 */
public class QDCloudFolder {

    private String id;
    private String name;
    /**
     * Links a folder to its parent through the parent's id, so following pid values upward ends at
     * a folder whose pid is empty.
     */
    private String pid;
    @SerializedName("root_id")
    private String rootId;
    @SerializedName("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
