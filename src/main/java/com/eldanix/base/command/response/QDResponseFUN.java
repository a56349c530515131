/*
 * Fields map msgid and groupid to camel case; fguid and platform keep their JSON names.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the 640 reply (revoke). It names the revoked message.
 */
public class QDResponseFUN {

    @SerializedName("msgid")
    private String msgId;
    @SerializedName("groupid")
    private String groupId;
    private String fguid;
    private String platform;
}
