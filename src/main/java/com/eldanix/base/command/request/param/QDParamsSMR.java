/*
 * Group-message parameters that QDRequestSMR serializes whole to JSON as its content. The
 * annotated fields go out under msgid, msgnum and sendermsgnum; cid, ctype, cdata, sender and
 * subject carry no annotation. The three int fields default to 0, so a message built without
 * setting them still carries numeric values.
 */
package com.eldanix.base.command.request.param;

import com.google.gson.annotations.SerializedName;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：发送组消息参数
 */
public class QDParamsSMR {
    public final static  String TAG = "QDParamsSMR";

    private String  cid;

    @SerializedName("msgid")
    private String msgId;

    @SerializedName("msgnum")
    private int msgNum;

    private int ctype;

    private String cdata;

    private String sender;

    private String subject;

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

    /**
     * Placed apart from getMsgId, but it writes the same msgId field.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
