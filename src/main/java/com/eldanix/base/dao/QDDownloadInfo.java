/*
 * Tracks how far one download has progressed so it can be continued later. The fraction done is
 * readLength over totalLength; for example, 512 of 2048 bytes is a quarter. Compute it in floating
 * point, because 512 / 2048 on two longs gives 0. There is no empty constructor, so every instance
 * starts from the six-argument one.
 */
package com.eldanix.base.dao;

/**
 * A file download that can be resumed: readLength bytes of totalLength are already written to
 * path. state is 0 when paused or cancelled and 2 when finished.
 */
public class QDDownloadInfo {

    /**
     * 主键 文件md5
     */
    private String md5;

    /**
     * 下载地址
     */
    private String url;

    /**
     * 本地路径
     */
    private String path;

    /**
     * 已下载长度
     */
    private long readLength;

    /**
     * 文件总长度
     */
    private long totalLength;

    /**
     * 下载状态
     */
    private int state;

    /**
     * readLength and totalLength are adjacent longs, so swapping them compiles but makes progress
     * read above 100 percent.
     */
    public QDDownloadInfo(String md5, String url, String path, long readLength, long totalLength,
            int state) {
        this.md5 = md5;
        this.url = url;
        this.path = path;
        this.readLength = readLength;
        this.totalLength = totalLength;
        this.state = state;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getReadLength() {
        return readLength;
    }

    /**
     * Not checked against totalLength, so a value past it is stored as given.
     */
    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
