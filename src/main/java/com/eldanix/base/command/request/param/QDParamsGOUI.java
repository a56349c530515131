/*
 * Plain holder for a request for all users of an organisation: an orgType, a flag and a sync id,
 * all strings that stay null until set.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：获取组织所有用户信息参数
 */
public class QDParamsGOUI {
    private String orgType;
    private String flag;
    private String syncid;

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSyncid() {
        return syncid;
    }

    public void setSyncid(String syncid) {
        this.syncid = syncid;
    }
}
