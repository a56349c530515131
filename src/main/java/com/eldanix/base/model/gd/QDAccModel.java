package com.eldanix.base.model.gd;

/**
 * An official account (公众号).
 */
public class QDAccModel {

    private String id;
    private String name;
    private String avatar;
    private String intro;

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
}
