/*
 * Recall-message parameters that QDRequestRCM serializes whole to JSON. msgId and msgNum go out as
 * msgid and msgnum, while cid, ctype and cdata carry no annotation.
 */
package com.eldanix.base.command.request.param;

import com.google.gson.annotations.SerializedName;

//撤回消息请求参数
public class QDParamsRCM {

    public final static  String TAG = "QDParamsRCM";

    @SerializedName("msgid")
    private String  msgId;                       // 消息ID

    @SerializedName("msgnum")
    private int msgNum;                         // 消息流水号

    private String cid;

    /**
     * An int, so an unset ctype is serialized as 0.
     */
    private int ctype;

    private String cdata;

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

}
