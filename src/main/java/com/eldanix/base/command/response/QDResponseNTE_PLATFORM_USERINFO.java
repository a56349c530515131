/*
 * Gson target for a user profile change: the user id and the changed name, avatar, intro and
 * level, with JSON keys equal to the field names.
 */
package com.eldanix.base.command.response;

/**
 * Body of the 807 notice (a user's profile changed). A null string or a level of 0 means that
 * value did not change.
 */
public class QDResponseNTE_PLATFORM_USERINFO {

    private String id;
    private String name;
    private String avatar;
    private String intro;
    private int level;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {
        return level;
    }
}
