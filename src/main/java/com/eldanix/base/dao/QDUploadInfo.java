/*
 * Carries one chunked cloud upload between Android components as a Parcelable. Every field except
 * the strings is a primitive, so no presence bytes are needed, and the strings go through
 * writeString, which also writes null. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them. CREATOR rebuilds instances from a Parcel.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud file upload (table UPLOAD_INFO), keyed by the file md5.
 */
public class QDUploadInfo implements Parcelable {

    /**
     * 文件md5 主键
     */
    private String md5;

    /**
     * 文件名
     */
    private String name;

    /**
     * 上传到的文件夹Id
     */
    private String pid;

    /**
     * 文件大小
     */
    private long size;

    /**
     * 当前分片 从1开始
     */
    private int chunk;

    /**
     * 分片总数
     */
    private int total;

    /**
     * 状态 0 暂停 2 完成
     */
    private int state;

    /**
     * 创建时间
     */
    private long createDate;

    /**
     * md5 is the key, so two uploads with the same file content share one row. chunk counts from 1
     * up to total. For example, chunk 4 with total 10 is the fourth of ten chunks. state 0 is
     * paused and 2 is done.
     */
    public QDUploadInfo(String md5, String name, String pid, long size, int chunk, int total,
                        int state, long createDate) {
        this.md5 = md5;
        this.name = name;
        this.pid = pid;
        this.size = size;
        this.chunk = chunk;
        this.total = total;
        this.state = state;
        this.createDate = createDate;
    }

    /**
     * The order is fixed by writeToParcel: three strings, size as a long, chunk, total and state
     * as ints, then createDate as a long.
     */
    protected QDUploadInfo(Parcel in) {
        md5 = in.readString();
        name = in.readString();
        pid = in.readString();
        size = in.readLong();
        chunk = in.readInt();
        total = in.readInt();
        state = in.readInt();
        createDate = in.readLong();
    }

    public static final Creator<QDUploadInfo> CREATOR = new Creator<QDUploadInfo>() {
        @Override
        public QDUploadInfo createFromParcel(Parcel in) {
            return new QDUploadInfo(in);
        }

        @Override
        public QDUploadInfo[] newArray(int size) {
            return new QDUploadInfo[size];
        }
    };

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getChunk() {
        return chunk;
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing a field's type here, for example size to an int, must also change its read in
        // the Parcel constructor, or every later field is read from the wrong offset.
        dest.writeString(md5);
        dest.writeString(name);
        dest.writeString(pid);
        dest.writeLong(size);
        dest.writeInt(chunk);
        dest.writeInt(total);
        dest.writeInt(state);
        dest.writeLong(createDate);
    }
}
