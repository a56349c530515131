/*
 * Plain holder for one friend entry, filled through the nine-argument constructor or through
 * setters after the empty one. nameSP and nameAP keep two pinyin forms of the name next to name
 * itself. Nothing here derives them, so after setName they keep their old values until they are
 * set too.
 */
package com.eldanix.base.dao;

/**
 * A friend of the logged-in user.
 */
public class QDFriend {

    /**
     * 主键 用户id
     */
    private String id;

    /**
     * 名字
     */
    private String name;

    /**
     * 头像
     */
    private String icon;

    /**
     * 简介
     */
    private String note;

    /**
     * 姓名拼音简拼
     */
    private String nameSP;

    /**
     * 姓名拼音全拼
     */
    private String nameAP;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 手机
     */
    private String mobile;

    /**
     * 是否置顶
     */
    private int isTop;

    /**
     * Eight String arguments come before the int, all in declaration order. A swap such as nameSP
     * with nameAP, or nickName with mobile, compiles and stores wrong values.
     */
    public QDFriend(String id, String name, String icon, String note, String nameSP, String nameAP,
            String nickName, String mobile, int isTop) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.note = note;
        this.nameSP = nameSP;
        this.nameAP = nameAP;
        this.nickName = nickName;
        this.mobile = mobile;
        this.isTop = isTop;
    }

    public QDFriend() {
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsTop() {
        return isTop;
    }

    /**
     * Accepts any int without checking; an entry from the empty constructor starts at 0.
     */
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
