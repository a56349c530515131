/*
 * Holds one add-on with its display data and the type and address used to open it, and passes it
 * between Android components as a Parcelable. The write and read order is id, name, createDate,
 * desc, then the int type, then targetType, targetUrl and icon. The int sits in the middle, so
 * both sides must match position for position.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An add-on of the current user (table PLUG); type holds the place it is shown in.
 */
public class QDPlug implements Parcelable {

    /**
     * 插件Id
     */
    private String id;

    /**
     * 插件名字
     */
    private String name;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 插件描述
     */
    private String desc;

    /**
     * 位置
     */
    private int type;

    /**
     * 打开方式
     */
    private String targetType;

    /**
     * 打开地址
     */
    private String targetUrl;

    /**
     * 图标
     */
    private String icon;

    /**
     * Arguments follow the Parcel order, with type fifth, so the constructor, writeToParcel and
     * the Parcel constructor can be checked against each other line by line.
     */
    public QDPlug(String id, String name, String createDate, String desc, int type,
                  String targetType, String targetUrl, String icon) {
        this.id = id;
        this.name = name;
        this.createDate = createDate;
        this.desc = desc;
        this.type = type;
        this.targetType = targetType;
        this.targetUrl = targetUrl;
        this.icon = icon;
    }

    public QDPlug() {
    }

    /**
     * Reads in the order writeToParcel writes. If a field is added on one side only, type and
     * every later field are read from the wrong place.
     */
    protected QDPlug(Parcel in) {
        id = in.readString();
        name = in.readString();
        createDate = in.readString();
        desc = in.readString();
        type = in.readInt();
        targetType = in.readString();
        targetUrl = in.readString();
        icon = in.readString();
    }

    /**
     * Android looks up this exact public static field to rebuild instances; it hands the Parcel to
     * the Parcel constructor.
     */
    public static final Creator<QDPlug> CREATOR = new Creator<QDPlug>() {
        @Override
        public QDPlug createFromParcel(Parcel in) {
            return new QDPlug(in);
        }

        @Override
        public QDPlug[] newArray(int size) {
            return new QDPlug[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only Strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted, so each field is written the same way whatever the caller
        // passes.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(createDate);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeString(targetType);
        dest.writeString(targetUrl);
        dest.writeString(icon);
    }
}
