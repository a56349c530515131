/*
 * Holds the fields of a server reply that Gson fills from JSON. Keys without @SerializedName must
 * match the field names exactly, as cid, ctype, cdata and sender do.
 */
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
}
