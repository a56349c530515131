/*
 * Payload for sending a message to a group: the caller sets each field and QDRequestGMSG writes
 * the whole object as JSON. It differs from QDParamsMSG by having a group id and at-data in place
 * of the receiver id and name.
 */
package com.eldanix.base.command.request.param;

import com.google.gson.annotations.SerializedName;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：发送群消息参数
 */
public class QDParamsGMSG {
    /**
     * QDRequestGMSG serializes this object whole, with the same lower-case keys as QDParamsMSG plus
     * groupid and atdata.
     */
    @SerializedName("groupid")
    private String groupID;

    @SerializedName("msgid")
    private String msgID;

    /**
     * subject, content, attachments and avatar have no SerializedName, so their field names are
     * the keys.
     */
    private String subject;

    /**
     * msgFlag is a string here, while QDResponseGRM entries read msgflag as an int.
     */
    @SerializedName("msgflag")
    private String msgFlag;

    @SerializedName("msgtype")
    private String msgType;

    @SerializedName("extdata")
    private String extData;

    private String content;

    private String attachments;

    @SerializedName("contenttype")
    private String contentType;

    @SerializedName("atdata")
    private String atData;

    private String avatar;

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * The only getter, so the message id can be read back after it has been set.
     */
    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAtData(String atData) {
        this.atData = atData;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
