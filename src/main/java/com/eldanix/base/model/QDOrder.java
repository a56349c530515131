/*
 * Carries one order between Android components as a Parcelable. writeToParcel flattens the eleven
 * fields, and the Parcel constructor, reached through CREATOR, reads them back. Both walk the
 * fields in one fixed order: orderId, title, content, type, level, isRead, archive, userId,
 * userName, feedbackTime, createTime. A Parcel keeps no field names, so a field added, removed or
 * moved on one side only shifts every later value and corrupts the read.
 */
package com.eldanix.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work order (table Orders), keyed by orderId.
 */
public class QDOrder implements Parcelable {

    /**
     * 指令Id 主键
     */
    private String orderId;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 指令类型Id
     */
    private String type;

    /**
     * 等级
     */
    private int level;

    /**
     * 是否已读 0 未读 1 已读
     */
    private int isRead;

    /**
     * 是否归档 0 未归档
     */
    private int archive;

    /**
     * 发送人Id
     */
    private String userId;

    /**
     * 发送人名字
     */
    private String userName;

    /**
     * 反馈时间
     */
    private long feedbackTime;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * Takes every field in the same order as the parcel layout.
     */
    public QDOrder(String orderId, String title, String content, String type, int level, int isRead,
                   int archive, String userId, String userName, long feedbackTime,
                   long createTime) {
        this.orderId = orderId;
        this.title = title;
        this.content = content;
        this.type = type;
        this.level = level;
        this.isRead = isRead;
        this.archive = archive;
        this.userId = userId;
        this.userName = userName;
        this.feedbackTime = feedbackTime;
        this.createTime = createTime;
    }

    /**
     * Leaves Strings null and numbers 0, for callers that fill the order through setters.
     */
    public QDOrder() {
    }

    /**
     * Reads values strictly in the order writeToParcel wrote them; a null String written there
     * comes back as null.
     */
    protected QDOrder(Parcel in) {
        orderId = in.readString();
        title = in.readString();
        content = in.readString();
        type = in.readString();
        level = in.readInt();
        isRead = in.readInt();
        archive = in.readInt();
        userId = in.readString();
        userName = in.readString();
        feedbackTime = in.readLong();
        createTime = in.readLong();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild QDOrder objects from a
     * Parcel; newArray only allocates an empty array of the given size.
     */
    public static final Creator<QDOrder> CREATOR = new Creator<QDOrder>() {
        @Override
        public QDOrder createFromParcel(Parcel in) {
            return new QDOrder(in);
        }

        @Override
        public QDOrder[] newArray(int size) {
            return new QDOrder[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getArchive() {
        return archive;
    }

    public void setArchive(int archive) {
        this.archive = archive;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; each write here must line up, in type and position, with a
     * read in QDOrder(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeInt(level);
        dest.writeInt(isRead);
        dest.writeInt(archive);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeLong(feedbackTime);
        dest.writeLong(createTime);
    }
}
