/*
 * Plain holder for an organisation member request: a parent id, a flag and an ssid, all strings
 * with getters and setters, and null until set.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：获取组织成员参数
 */
public class QDParamsGOM {
    private String parentID;
    private String flag;
    private String ssid;

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
