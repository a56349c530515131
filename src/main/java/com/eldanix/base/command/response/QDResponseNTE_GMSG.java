/*
 * Gson target holding only the id of the group whose mailbox got a new message.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the 804 notice (a new message in a group mailbox).
 */
public class QDResponseNTE_GMSG {

    @SerializedName("groupid")
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
