/*
 * Plain holder for one company entry, filled either through the full constructor or through
 * setters after the empty one. Unlike the app and group entries, createDate is a long here.
 * Nothing in the class keeps userCount in step with any list of users.
 */
package com.eldanix.base.dao;

/**
 * A company of the organization tree. userCount is the number of users directly under it.
 */
public class QDCompany {

    /**
     * 主键 公司id
     */
    private String id;

    /**
     * 公司名字
     */
    private String name;

    /**
     * 排序
     */
    private int sort;

    /**
     * 创建时间
     */
    private long createDate;

    /**
     * 直属员工数量
     */
    private int userCount;

    /**
     * Arguments map one to one onto the fields in declaration order. sort and userCount are both
     * ints, so swapping them compiles but stores wrong values.
     */
    public QDCompany(String id, String name, int sort, long createDate, int userCount) {
        this.id = id;
        this.name = name;
        this.sort = sort;
        this.createDate = createDate;
        this.userCount = userCount;
    }

    public QDCompany() {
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
