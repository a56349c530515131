/*
 * Gson binding for a contact notification payload. It carries one contact's id, avatar, name,
 * mobile, short and full pinyin, and intro.
 */
package com.eldanix.base.notify;

import com.google.gson.annotations.SerializedName;

/**
 * 联系人通知（contact_add / contact_addmore / contact_removed）
 */
public class QDNFContact {

    private String id;
    private String avatar;
    private String name;
    private String mobile;
    /**
     * Short and full pinyin, under the friend payload's keys py_first and py_full.
     */
    @SerializedName(value = "py_first", alternate = {"nameSP"})
    private String nameSP;
    /**
     * alternate lets this field bind from either py_full or nameAP. If both appear in one object,
     * Gson keeps the one that comes later.
     */
    @SerializedName(value = "py_full", alternate = {"nameAP"})
    private String nameAP;
    private String intro;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNameSP() {
        return nameSP;
    }

    public String getNameAP() {
        return nameAP;
    }

    public String getIntro() {
        return intro;
    }
}
