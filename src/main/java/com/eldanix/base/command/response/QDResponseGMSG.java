/*
 * Holds one group message summary that Gson fills from JSON, with SerializedName mapping the
 * lowercase keys groupid, senddate, msgnum and msgid onto the fields; the setters let code build
 * or change an instance directly.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

public class QDResponseGMSG {


    @SerializedName("groupid")
    private String groupId;
    @SerializedName("senddate")
    private long createDate;
    @SerializedName("msgnum")
    private int msgNum;
    @SerializedName("msgid")
    private String msgId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
