/*
 * Gson binding for a group ownership transfer. It reads the new owner's id and name from either
 * all-lowercase or camelCase keys.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 转让群主通知（group_changeowner）
 */
public class QDNFGroupChangeOwner {

    @SerializedName(value = "ownerid", alternate = {"ownerId"})
    private String ownerId;
    @SerializedName(value = "ownername", alternate = {"ownerName"})
    private String ownerName;

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
