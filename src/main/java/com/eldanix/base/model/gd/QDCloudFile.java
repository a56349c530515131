/*
 * Gson maps one JSON file record onto these fields: root_id, folder_id and create_time through
 * SerializedName, and the rest by matching names.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * A file in a cloud root.
 */
public class QDCloudFile {

    private String id;
    private String name;
    /**
     * size is a long, so values past the int range are kept whole; a missing size reads as 0.
     */
    private long size;
    private String md5;
    private String url;
    @SerializedName("root_id")
    private String rootId;
    @SerializedName("folder_id")
    private String folderId;
    @SerializedName("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getFolderId() {
        return folderId;
    }
}
