/*
 * Plain data holder for one application entry, with no logic beyond storing values. An entry is
 * filled all at once through the eighteen-argument constructor, or step by step through the empty
 * constructor and the setters, and read back unchanged through the getters. Flags such as
 * isInstall and isHidden are kept as ints rather than booleans. createDate is a String here, while
 * company and department entries keep it as a long.
 */
package com.eldanix.base.dao;

/**
 * An application entry from the user info (app list). isHidden is the last column because the
 * v2 upgrade appends it to older tables.
 */
public class QDApp {

    /**
     * 主键 应用id
     */
    private String id;

    /**
     * 应用编码
     */
    private String code;

    /**
     * 应用名字
     */
    private String name;

    /**
     * 图标
     */
    private String icon;

    /**
     * 应用描述
     */
    private String desc;

    /**
     * 版本
     */
    private String version;

    /**
     * 分组
     */
    private String group;

    /**
     * 移动端图标
     */
    private String mobileIcon;

    /**
     * 管理地址
     */
    private String manageUrl;

    /**
     * 移动端打开方式
     */
    private String mobileTargetType;

    /**
     * 移动端地址
     */
    private String mobileTargetUrl;

    /**
     * 排序
     */
    private int sort;

    /**
     * 状态
     */
    private int status;

    /**
     * 是否安装
     */
    private int isInstall;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 分组名字
     */
    private String groupName;

    /**
     * 分组排序
     */
    private int groupSort;

    /**
     * 是否隐藏 0显示
     */
    private int isHidden;

    /**
     * Arguments are assigned in declaration order, so a caller building an entry from a row must
     * pass the values in exactly this order. Two adjacent Strings swapped, say name and icon,
     * compile without error and silently store the wrong values.
     */
    public QDApp(String id, String code, String name, String icon, String desc, String version,
            String group, String mobileIcon, String manageUrl, String mobileTargetType,
            String mobileTargetUrl, int sort, int status, int isInstall, String createDate,
            String groupName, int groupSort, int isHidden) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.desc = desc;
        this.version = version;
        this.group = group;
        this.mobileIcon = mobileIcon;
        this.manageUrl = manageUrl;
        this.mobileTargetType = mobileTargetType;
        this.mobileTargetUrl = mobileTargetUrl;
        this.sort = sort;
        this.status = status;
        this.isInstall = isInstall;
        this.createDate = createDate;
        this.groupName = groupName;
        this.groupSort = groupSort;
        this.isHidden = isHidden;
    }

    /**
     * Leaves every String null and every int 0. An entry built this way has isHidden 0, which the
     * field note reads as shown, until setters run.
     */
    public QDApp() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public void setMobileIcon(String mobileIcon) {
        this.mobileIcon = mobileIcon;
    }

    public String getManageUrl() {
        return manageUrl;
    }

    public void setManageUrl(String manageUrl) {
        this.manageUrl = manageUrl;
    }

    public String getMobileTargetType() {
        return mobileTargetType;
    }

    public void setMobileTargetType(String mobileTargetType) {
        this.mobileTargetType = mobileTargetType;
    }

    public String getMobileTargetUrl() {
        return mobileTargetUrl;
    }

    public void setMobileTargetUrl(String mobileTargetUrl) {
        this.mobileTargetUrl = mobileTargetUrl;
    }

    /**
     * Returns the raw order value unchanged. No ordering is applied in this class, so any list
     * order comes from callers comparing sort and groupSort.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    /**
     * Returns the stored int without checking it, so values other than 0 and 1 pass through as
     * they are.
     */
    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }
}
