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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
