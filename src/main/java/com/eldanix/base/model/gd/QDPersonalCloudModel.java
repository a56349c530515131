/*
 * Gson reads one level of a cloud tree: the node's id and name, its folders as QDCloudFolder and
 * its files as QDCloudFile. A folder's own contents are not nested here, and either list is null
 * when its key is missing.
 */
package com.eldanix.base.model.gd;

import java.util.List;

/**
 * A cloud root or folder with the folders and files directly inside it.
 */
public class QDPersonalCloudModel {

    private String id;
    private String name;
    private List<QDCloudFolder> folders;
    private List<QDCloudFile> files;

    public String getId() {
        return id;
    }

    public List<QDCloudFolder> getFolders() {
        return folders;
    }

    public List<QDCloudFile> getFiles() {
        return files;
    }
}
