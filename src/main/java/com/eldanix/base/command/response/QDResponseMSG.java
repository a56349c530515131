/*
 * Holds one message summary that Gson fills from JSON, mapping msgid, senddate and msgnum through
 * SerializedName while cid binds by its field name; the setters allow building one by hand.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

public class QDResponseMSG {

    @SerializedName("msgid")
    private String msgID;
    @SerializedName("senddate")
    private long msgDate;
    @SerializedName("msgnum")
    private int msgNum;
    private String cid;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
