/*
 * Holds one opened-message notice that Gson fills from JSON; the class has no parsing code of its
 * own. The annotated fields take the lowercase keys msgid, msgnum, recvid, recvname and recvssid.
 * The fields cid, ctype, cdata, opendate and subject bind under their own field names.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

/**
 * message opened notification, it is like (OPM)
 */
public class QDResponseNTE_OPM {

    private String cid;
    /**
     * No annotation, so Gson reads it as an int under the key "ctype".
     */
    private int ctype;
    private String cdata;
    /**
     * Gson matches on the annotation value, so renaming the Java field keeps the key, while
     * editing the annotation changes it.
     */
    @SerializedName("msgid")
    private String msgId;
    @SerializedName("msgnum")
    private int msgNum;
    @SerializedName("recvid")
    private String recverId;
    @SerializedName("recvname")
    private String recverName;
    @SerializedName("recvssid")
    private String recverSsid;
    /**
     * No annotation, so the JSON key must be exactly "opendate", and the value is read as a long.
     */
    private long opendate;
    private String subject;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getRecverId() {
        return recverId;
    }

    public void setRecverId(String recverId) {
        this.recverId = recverId;
    }

    public String getRecverName() {
        return recverName;
    }

    public void setRecverName(String recverName) {
        this.recverName = recverName;
    }

    public String getRecverSsid() {
        return recverSsid;
    }

    public void setRecverSsid(String recverSsid) {
        this.recverSsid = recverSsid;
    }

    public long getOpendate() {
        return opendate;
    }

    public void setOpendate(long opendate) {
        this.opendate = opendate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
