/*
 * Carries one friend invitation (invitation ID, user ID and name, time, description, read state,
 * reply state) and can be passed between Android components as a Parcel. writeToParcel and the
 * Parcel constructor use the same field order, and CREATOR rebuilds instances from that stream.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class QDFriendInvite implements Parcelable {
    /**
     * 未读
     */
    public static final int STATUS_UNREAD = 10;
    /**
     * 已读
     */
    public static final int STATUS_READED = 11;
    /**
     * 未处理
     */
    public static final int REPLY_NORMAL = 0;
    /**
     * 同意
     */
    public static final int REPLY_AGREE = 1;
    /**
     * 拒绝
     */
    public static final int REPLY_REFUSE = 2;

    /**
     * 邀请编号
     */
    private String guid;

    /**
     * 用户Id
     */
    private String userId;

    /**
     * 用户名字
     */
    private String userName;

    /**
     * 时间戳
     */
    private long time;

    /**
     * 邀请描述
     */
    private String desc;

    /**
     * 是否阅读
     */
    private int isRead;

    /**
     * 回复状态
     */
    private int reply;

    /**
     * Stores userId exactly as given, whereas setUserId lowercases it, so the same ID can differ
     * in case depending on which path built the object.
     */
    public QDFriendInvite( String guid, String userId, String userName, long time,
                          String desc, int isRead, int reply) {
        this.guid = guid;
        this.userId = userId;
        this.userName = userName;
        this.time = time;
        this.desc = desc;
        this.isRead = isRead;
        this.reply = reply;
    }

    /**
     * Leaves isRead and reply at 0; for reply that equals REPLY_NORMAL, but for isRead it matches
     * neither STATUS_UNREAD (10) nor STATUS_READED (11).
     */
    public QDFriendInvite() {
    }

    /**
     * Reads the strings, long and ints in exactly the order writeToParcel writes them; adding or
     * moving a field on one side only shifts every later read to the wrong field.
     */
    protected QDFriendInvite(Parcel in) {
        guid = in.readString();
        userId = in.readString();
        userName = in.readString();
        time = in.readLong();
        desc = in.readString();
        isRead = in.readInt();
        reply = in.readInt();
    }

    public static final Creator<QDFriendInvite> CREATOR = new Creator<QDFriendInvite>() {
        @Override
        public QDFriendInvite createFromParcel(Parcel in) {
            return new QDFriendInvite(in);
        }

        @Override
        public QDFriendInvite[] newArray(int size) {
            return new QDFriendInvite[size];
        }
    };

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Lowercases the ID, so AbC12 is stored as abc12; a null argument throws NullPointerException.
     */
    public void setUserId(String userId) {
        this.userId = userId.toLowerCase();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Expected values are STATUS_UNREAD (10) and STATUS_READED (11), not 0 and 1.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getReply() {
        return reply;
    }

    /**
     * Expected values are REPLY_NORMAL (0), REPLY_AGREE (1) and REPLY_REFUSE (2).
     */
    public void setReply(int reply) {
        this.reply = reply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeLong(time);
        dest.writeString(desc);
        dest.writeInt(isRead);
        dest.writeInt(reply);
    }
}
