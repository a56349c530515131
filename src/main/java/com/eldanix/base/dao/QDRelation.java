/*
 * Carries one parent-child link of the org tree between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so a field
 * added, removed or moved must change in both places or every later field is read from the wrong
 * bytes. The nullable id travels behind a one-byte presence flag, while the other fields are
 * written as they are. CREATOR is the entry point Android uses to rebuild instances through the
 * protected Parcel constructor.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One link of the org tree (table RELATION): childId sits under parentId with the given type.
 * A parent, child and type triple is stored once; inserting it again replaces the old row.
 */
public class QDRelation implements Parcelable {

    /**
     * 主键 自增
     */
    private Long id;

    /**
     * 父节点Id
     */
    private String parentId;

    /**
     * 父节点名字
     */
    private String parentName;

    /**
     * 子节点Id
     */
    private String childId;

    /**
     * 子节点名字
     */
    private String childName;

    /**
     * 类型 0 部门-单位 1 部门-部门 2 用户-部门 3 用户-单位
     */
    private int type;

    /**
     * 排序
     */
    private String index;

    /**
     * ssid
     */
    private String ssid;

    /**
     * Sets every field in column order. id may be null, for example before the row is stored;
     * writeToParcel then sends only the 0 presence byte for it.
     */
    public QDRelation(Long id, String parentId, String parentName, String childId, String childName,
                      int type, String index, String ssid) {
        this.id = id;
        this.parentId = parentId;
        this.parentName = parentName;
        this.childId = childId;
        this.childName = childName;
        this.type = type;
        this.index = index;
        this.ssid = ssid;
    }

    /**
     * Leaves id and every string null and type at 0, which the type comment lists as dept under
     * company; the setters must fill the real values.
     */
    public QDRelation() {
    }

    protected QDRelation(Parcel in) {
        // Byte 0 means a null id with no long after it, and any other byte means a long follows.
        // For example, id 42 arrives as byte 1 then 42, and a null id arrives as byte 0 alone.
        id = in.readByte() == 0 ? null : in.readLong();
        parentId = in.readString();
        parentName = in.readString();
        childId = in.readString();
        childName = in.readString();
        type = in.readInt();
        index = in.readString();
        ssid = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a QDRelation written by writeToParcel, and
     * newArray to size the array for parcelled arrays.
     */
    public static final Creator<QDRelation> CREATOR = new Creator<QDRelation>() {
        @Override
        public QDRelation createFromParcel(Parcel in) {
            return new QDRelation(in);
        }

        @Override
        public QDRelation[] newArray(int size) {
            return new QDRelation[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Long cannot go into writeLong when null, so a presence byte comes first and the Parcel
        // constructor checks it before reading the long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // This sequence must match the Parcel constructor read for read: parentId, parentName,
        // childId, childName, type, index, ssid.
        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeString(childId);
        dest.writeString(childName);
        dest.writeInt(type);
        dest.writeString(index);
        dest.writeString(ssid);
    }
}
