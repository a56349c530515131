/*
 * Gson target for the new-message notice: the message id plus cid, ctype and cdata, which keep
 * their JSON names.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the 800 notice (a new entry in the user's mailbox). Its ids are copied into the
 * following 602 request.
 */
public class QDResponseNTE_MSG {

    @SerializedName("msgid")
    private String msgId;
    private String cid;
    /**
     * An int; an absent key leaves 0.
     */
    private int ctype;
    private String cdata;

    public String getMsgId() {
        return msgId;
    }

    public String getCid() {
        return cid;
    }

    public int getCtype() {
        return ctype;
    }

    public String getCdata() {
        return cdata;
    }
}
