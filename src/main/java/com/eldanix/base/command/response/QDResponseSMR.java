package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the 603 read receipt reply. It echoes the message that was marked read.
 */
public class QDResponseSMR {

    private String cid;
    @SerializedName("msgid")
    private String msgId;
    @SerializedName("msgnum")
    private int msgNum;
    private int ctype;
    private String cdata;
    private String sender;
    @SerializedName("sendermsgnum")
    private int senderMsgNum;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getCdata() {
        return cdata;
    }

    public void setCdata(String cdata) {
        this.cdata = cdata;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getSenderMsgNum() {
        return senderMsgNum;
    }

    public void setSenderMsgNum(int senderMsgNum) {
        this.senderMsgNum = senderMsgNum;
    }
}
