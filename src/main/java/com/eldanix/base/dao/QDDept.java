/*
 * Plain holder for one department entry. It links to its company through cid and to its parent
 * through parentId, but holds no reference to either object, so walking the tree means looking the
 * ids up elsewhere. path, code and userCount are stored as given and never derived from the other
 * fields here.
 */
package com.eldanix.base.dao;

/**
 * A department of the organization tree. cid is its company, parentId its parent department
 * (empty when it sits directly under the company).
 */
public class QDDept {

    /**
     * 主键 部门id
     */
    private String id;

    /**
     * 公司id
     */
    private String cid;

    /**
     * 上级部门id
     */
    private String parentId;

    /**
     * 部门名字
     */
    private String name;

    /**
     * 排序
     */
    private int sort;

    /**
     * 部门编码
     */
    private String code;

    /**
     * 创建时间
     */
    private long createDate;

    /**
     * 部门路径
     */
    private String path;

    /**
     * 员工数量
     */
    private int userCount;

    /**
     * Nine arguments in declaration order. id, cid and parentId are three adjacent Strings, so
     * passing them in the wrong order compiles and silently breaks the tree links.
     */
    public QDDept(String id, String cid, String parentId, String name, int sort, String code,
            long createDate, String path, int userCount) {
        this.id = id;
        this.cid = cid;
        this.parentId = parentId;
        this.name = name;
        this.sort = sort;
        this.code = code;
        this.createDate = createDate;
        this.path = path;
        this.userCount = userCount;
    }

    public QDDept() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Stores the value unchanged, so null and an empty string stay distinct. Code testing for a
     * department directly under the company should handle both.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
