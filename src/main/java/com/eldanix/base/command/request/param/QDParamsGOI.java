/*
 * Holds the organization ID and SSID used to fetch organization data; both are plain strings that
 * stay null until set.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：获取组织参数
 */
public class QDParamsGOI {
    public final static String TAG = "QDParamsGOI";

    private String orgID;
    private String ssid;

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
