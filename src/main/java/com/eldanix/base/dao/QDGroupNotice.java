/*
 * Plain holder for one group notice: its group id, group name, text, time and read flag. It is
 * filled through the five-argument constructor or through setters after the empty one. Because the
 * id is a group id, two notices about the same group share one key.
 */
package com.eldanix.base.dao;

/**
 * A notice that a group was dissolved or that the user was removed from it. The id is the group
 * id; time is in seconds and isRead is 0 until the notices are read.
 */
public class QDGroupNotice {

    /**
     * 主键 群id
     */
    private String id;

    /**
     * 群名字
     */
    private String name;

    /**
     * 通知内容
     */
    private String subject;

    /**
     * 时间 秒
     */
    private long time;

    /**
     * 是否已读 1已读
     */
    private int isRead;

    public QDGroupNotice(String id, String name, String subject, long time, int isRead) {
        this.id = id;
        this.name = name;
        this.subject = subject;
        this.time = time;
        this.isRead = isRead;
    }

    public QDGroupNotice() {
    }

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Stores any int unchecked; the field note gives 1 the meaning read.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
