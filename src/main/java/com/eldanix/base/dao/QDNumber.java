/*
 * Stores one highest-received message number and passes it between Android components as a
 * Parcelable. It writes id, number and type in that order and reads them back in the same order.
 * number is an int, so it wraps to a negative value past 2147483647.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Highest message number received so far (table NUMBER), keyed by id: the user id for type
 * 1000, the group id for type 1001.
 */
public class QDNumber implements Parcelable {

    /**
     * 用户Id或群组Id
     */
    private String id;

    /**
     * 已收到的最大消息序号
     */
    private int number;

    /**
     * 类型 1000 单聊 1001 群聊
     */
    private int type;

    public QDNumber(String id, int number, int type) {
        this.id = id;
        this.number = number;
        this.type = type;
    }

    public QDNumber() {
    }

    /**
     * Reads id, then number, then type. number and type are both ints, so reading them swapped
     * would not fail but would exchange their values.
     */
    protected QDNumber(Parcel in) {
        id = in.readString();
        number = in.readInt();
        type = in.readInt();
    }

    public static final Creator<QDNumber> CREATOR = new Creator<QDNumber>() {
        @Override
        public QDNumber createFromParcel(Parcel in) {
            return new QDNumber(in);
        }

        @Override
        public QDNumber[] newArray(int size) {
            return new QDNumber[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Stores any value, including one lower than the current number, so keeping it the highest
     * seen is up to callers.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(number);
        dest.writeInt(type);
    }
}
