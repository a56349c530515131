/*
 * Plain holder for one chat list entry, with no logic of its own. Values come in through the
 * eight-argument constructor, or through setters after the empty one, and are read back unchanged.
 * Ordering by isTop and time is left to callers, since nothing here compares entries.
 */
package com.eldanix.base.dao;

/**
 * One entry of the recent chat list. The id is the chat partner (user or group id) or a fixed
 * id such as "massMessage" or "groupNotice"; time is in seconds.
 */
public class QDConversation {

    /**
     * 主键 会话id
     */
    private String id;

    /**
     * 会话名字
     */
    private String name;

    /**
     * 副标题 最后一条消息
     */
    private String subname;

    /**
     * 时间 秒
     */
    private long time;

    /**
     * 会话类型
     */
    private int type;

    /**
     * 是否置顶 1置顶
     */
    private int isTop;

    /**
     * 图标
     */
    private String icon;

    /**
     * 备用字段
     */
    private String extData;

    /**
     * type and isTop are adjacent ints, so swapping them compiles silently. time must be passed in
     * seconds to match the field note, so a millisecond clock reading has to be divided by 1000
     * first.
     */
    public QDConversation(String id, String name, String subname, long time, int type, int isTop,
            String icon, String extData) {
        this.id = id;
        this.name = name;
        this.subname = subname;
        this.time = time;
        this.type = type;
        this.isTop = isTop;
        this.icon = icon;
        this.extData = extData;
    }

    public QDConversation() {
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

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public long getTime() {
        return time;
    }

    /**
     * Stores the value as given with no unit conversion. A millisecond value would be kept as is
     * and read back 1000 times too large.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsTop() {
        return isTop;
    }

    /**
     * Accepts any int. Only the field note gives 1 a meaning, so other values pass through
     * unchecked.
     */
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
