/*
 * Plain holder for one group membership, tying a user (uid) to a group (groupId) with a role and a
 * nickname used in that group. A user gets one entry per group, so name and icon are repeated in
 * each membership. groupName copies the group's name and is not kept in step by this class.
 */
package com.eldanix.base.dao;

/**
 * A member of a group. The id is assigned by the database; a group and user pair is unique,
 * so inserting the same pair again replaces the old row.
 */
public class QDGroupMember {

    /**
     * 主键 自增
     */
    private Long id;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 名字
     */
    private String name;

    /**
     * 头像
     */
    private String icon;

    /**
     * 角色 0成员 1管理员 2群主
     */
    private int role;

    /**
     * 群昵称
     */
    private String nickName;

    /**
     * 群id
     */
    private String groupId;

    /**
     * 群名字
     */
    private String groupName;

    /**
     * id is a boxed Long and may be passed as null for an entry that has no id yet. uid, name and
     * icon are adjacent Strings, so swapping them compiles without error.
     */
    public QDGroupMember(Long id, String uid, String name, String icon, int role, String nickName,
            String groupId, String groupName) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.icon = icon;
        this.role = role;
        this.nickName = nickName;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public QDGroupMember() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRole() {
        return role;
    }

    /**
     * Accepts any int, so values outside the 0 to 2 range in the field note are stored unchecked.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
