/*
 * Holds the parameters for fetching roaming messages. Gson writes the fields under the keys
 * groupid and msgnum, the same keys QDParamsGSR uses.
 */
package com.eldanix.base.command.request.param;

import com.google.gson.annotations.SerializedName;

//获取漫游消息
public class QDParamsGRM {

    public final static  String TAG = "QDParamsGRM";

    @SerializedName("groupid")
    private String groupID;

    @SerializedName("msgnum")
    private int msgNum;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
