/*
 * Plain holder for one chat group entry with fifteen values, filled through the full constructor
 * or through setters after the empty one and read back unchanged. count and limit sit side by side
 * but are never compared here, so nothing stops count from exceeding limit. ownerId and ownerName
 * are copies held with the group, and this class does not keep them in step with any member entry.
 */
package com.eldanix.base.dao;

/**
 * A chat group. limit is the member limit and count the current member count.
 */
public class QDGroup {

    /**
     * 主键 群id
     */
    private String id;

    /**
     * 群名字
     */
    private String name;

    /**
     * 群简介
     */
    private String desc;

    /**
     * 成员上限
     */
    private int limit;

    /**
     * 成员数量
     */
    private int count;

    /**
     * 群头像
     */
    private String icon;

    /**
     * 群名拼音简拼
     */
    private String nameSP;

    /**
     * 群名拼音全拼
     */
    private String nameAP;

    /**
     * 群类型
     */
    private int type;

    /**
     * 群主id
     */
    private String ownerId;

    /**
     * 群主名字
     */
    private String ownerName;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 消息提醒方式 1提醒
     */
    private int notifyType;

    /**
     * 群公告
     */
    private String notice;

    /**
     * 群标记
     */
    private int flag;

    /**
     * Fifteen arguments in declaration order. limit and count are adjacent ints, and type,
     * notifyType and flag are ints as well, so a misordered call compiles and stores values in the
     * wrong fields.
     */
    public QDGroup(String id, String name, String desc, int limit, int count, String icon,
            String nameSP, String nameAP, int type, String ownerId, String ownerName,
            String createDate, int notifyType, String notice, int flag) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.limit = limit;
        this.count = count;
        this.icon = icon;
        this.nameSP = nameSP;
        this.nameAP = nameAP;
        this.type = type;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.createDate = createDate;
        this.notifyType = notifyType;
        this.notice = notice;
        this.flag = flag;
    }

    public QDGroup() {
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Not checked against count, so lowering limit below the current count is stored as given.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    /**
     * Does not change on its own when members join or leave. A caller must set it, for example
     * from 10 to 11 after one join.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNameSP() {
        return nameSP;
    }

    public void setNameSP(String nameSP) {
        this.nameSP = nameSP;
    }

    public String getNameAP() {
        return nameAP;
    }

    public void setNameAP(String nameAP) {
        this.nameAP = nameAP;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Kept as a String here, unlike the company and department entries, which store a long.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getNotifyType() {
        return notifyType;
    }

    /**
     * Any int is accepted; only the field note gives 1 a meaning.
     */
    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Replaces the whole notice text, and no earlier notice is kept in this object.
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
