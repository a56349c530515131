/*
 * Holds the flag and sync ID for fetching the latest user list; both are strings that stay null
 * until set.
 */
package com.eldanix.base.command.request.param;

//获取最新用户列表
public class QDParamsGUL {
    private String flag;
    private String syncID;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSyncID() {
        return syncID;
    }

    public void setSyncID(String syncID) {
        this.syncID = syncID;
    }
}
