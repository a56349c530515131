/*
 * Gson binding for a group-info change. The fields match QDNFGroupCreate's group payload, but
 * every multiword field here also accepts its camelCase key.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 修改群信息通知（group_rename）, the same group payload as group_create.
 */
public class QDNFGroupRename {

    private String avatar;
    /**
     * Accepts createdate or createDate, unlike QDNFGroupCreate, which binds only the lowercase
     * form.
     */
    @SerializedName(value = "createdate", alternate = {"createDate"})
    private long createDate;
    private String intro;
    @SerializedName(value = "membercount", alternate = {"memberCount"})
    private int memberCount;
    private String name;
    @SerializedName(value = "ownerid", alternate = {"ownerId"})
    private String ownerId;
    @SerializedName(value = "ownername", alternate = {"ownerName"})
    private String ownerName;
    /**
     * type has no alternate key and defaults to 0 when absent.
     */
    private int type;
    /**
     * Member limit of the group.
     */
    @SerializedName(value = "usercount", alternate = {"userCount"})
    private int userCount;

    public String getAvatar() {
        return avatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getIntro() {
        return intro;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getType() {
        return type;
    }

    public int getUserCount() {
        return userCount;
    }
}
