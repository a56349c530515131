/*
 * Gson binding for the group payload sent on group creation or when a user is added. It holds the
 * id, name, intro, both member counts, avatar, type, owner, creation time and flag.
 */
package com.eldanix.base.notify;

/**
 * 建群、被拉入群通知（group_create / group_joineduser）
 * Field names are the JSON keys.
 */
public class QDNFGroupCreate {

    private String id;
    private String name;
    private String intro;
    /**
     * Member limit of the group.
     */
    private int usercount;
    /**
     * Current member count.
     */
    private int membercount;
    private String avatar;
    private int type;
    /**
     * With no annotations, only the lowercase keys ownerid and ownername bind. A camelCase ownerId
     * in the payload would leave this null, unlike in QDNFGroupRename.
     */
    private String ownerid;
    private String ownername;
    /**
     * createdate, type and flag default to 0 when their keys are absent.
     */
    private long createdate;
    private int flag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public int getUsercount() {
        return usercount;
    }

    public int getMembercount() {
        return membercount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public String getOwnername() {
        return ownername;
    }

    public long getCreatedate() {
        return createdate;
    }

    public int getFlag() {
        return flag;
    }
}
