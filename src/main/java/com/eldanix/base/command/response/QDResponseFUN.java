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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFguid() {
        return fguid;
    }

    public void setFguid(String fguid) {
        this.fguid = fguid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
