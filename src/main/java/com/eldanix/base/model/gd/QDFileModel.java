/*
 * Gson fills the stored file's name, size and url from the upload reply; there are no setters, so
 * these fields are only read here.
 */
package com.eldanix.base.model.gd;

/**
 * data of POST /api/upload.html: the stored file.
 */
public class QDFileModel {

    private String name;
    private long size;
    private String url;

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
