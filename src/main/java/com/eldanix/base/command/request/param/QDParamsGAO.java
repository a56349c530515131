/*
 * Holds the parameters for fetching group members: a flag, a sync ID and the group IDs, each a
 * plain string that is null until set.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：获取群成员参数
 */
public class QDParamsGAO {
    public final static String TAG = "QDParamsGAO";
    private String nFlag;
    private String SyncID;
    /**
     * A single string for all groups; the caller decides how several IDs are combined in it.
     */
    private String groupIDs;

    public String getnFlag() {
        return nFlag;
    }

    public void setnFlag(String nFlag) {
        this.nFlag = nFlag;
    }

    public String getSyncID() {
        return SyncID;
    }

    public void setSyncID(String syncID) {
        SyncID = syncID;
    }

    public String getGroupIDs() {
        return groupIDs;
    }

    public void setGroupIDs(String groupIDs) {
        this.groupIDs = groupIDs;
    }
}
