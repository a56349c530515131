/*
 * Carries one stored sync position (user, ssid, type and the last sync id) between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order. The nullable id travels behind a presence byte, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Last sync id per user, ssid and type (table SYNC_ID). That triple is stored once; inserting
 * it again replaces the old row.
 */
public class QDSyncId implements Parcelable {

    /**
     * 主键 自增
     */
    private Long id;

    /**
     * 用户Id
     */
    private String userId;

    /**
     * ssid
     */
    private String ssid;

    /**
     * 类型 0 组织 1 组织用户 2 敏感词
     */
    private int type;

    /**
     * 同步Id
     */
    private String sysncId;

    /**
     * id may be null, for example before the row is stored. type follows the field comment: 0 org,
     * 1 org users, 2 sensitive words.
     */
    public QDSyncId(Long id, String userId, String ssid, int type, String sysncId) {
        this.id = id;
        this.userId = userId;
        this.ssid = ssid;
        this.type = type;
        this.sysncId = sysncId;
    }

    public QDSyncId() {
    }

    protected QDSyncId(Parcel in) {
        // A presence byte of 0 means id stays null with no long after it. Any other byte means a
        // long follows, for example byte 1 then 7 for id 7.
        id = in.readByte() == 0 ? null : in.readLong();
        userId = in.readString();
        ssid = in.readString();
        type = in.readInt();
        sysncId = in.readString();
    }

    public static final Creator<QDSyncId> CREATOR = new Creator<QDSyncId>() {
        @Override
        public QDSyncId createFromParcel(Parcel in) {
            return new QDSyncId(in);
        }

        @Override
        public QDSyncId[] newArray(int size) {
            return new QDSyncId[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSysncId() {
        return sysncId;
    }

    public void setSysncId(String sysncId) {
        this.sysncId = sysncId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong cannot take a null Long, so a flag byte marks whether the id follows.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Kept in the order the Parcel constructor reads them: userId, ssid, type, sysncId.
        dest.writeString(userId);
        dest.writeString(ssid);
        dest.writeInt(type);
        dest.writeString(sysncId);
    }
}
