/*
 * Parameters for QDRequestGSR, which serializes this object whole. The annotations make the JSON
 * keys groupid and msgnum instead of the Java field names, and msgNumber is 0 when unset.
 */
package com.eldanix.base.command.request.param;

import com.google.gson.annotations.SerializedName;

public class QDParamsGSR {

    @SerializedName("groupid")
    private String groupId;

    @SerializedName("msgnum")
    private int msgNumber;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }
}
