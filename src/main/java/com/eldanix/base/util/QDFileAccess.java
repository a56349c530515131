/*
 * File-name helper that strips the last extension.
 */
package com.eldanix.base.util;

/**
 * 文件访问工具
 */
public class QDFileAccess {

    /**
     * The file name without its last extension: "a.b.txt" gives "a.b", and a name without a dot
     * (or with only a leading dot) is returned whole. Chunk files of an upload are named
     * {@code <suffixName(name)>_<index>.chunk}.
     */
    public static String suffixName(String fileName) {
        int index = fileName.lastIndexOf('.');
        // A trailing dot still counts as the last one, so "a.txt." gives "a.txt". A null name
        // throws NullPointerException at lastIndexOf.
        if (index <= 0) {
            return fileName;
        }
        return fileName.substring(0, index);
    }
}
