/*
 * Gson reads the updated user into these fields. py_first, py_full and ophone are mapped through
 * SerializedName, and the rest are matched by name. Every field has a getter and none has a
 * setter, so an instance only reflects the reply.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * data of PUT /api/users/{user_id}.html: the user as the server now holds it.
 */
public class QDSelfInfoModel {

    private String id;
    private String name;
    @SerializedName("py_first")
    private String nameSP;
    @SerializedName("py_full")
    private String nameAP;
    private String account;
    private String mobile;
    private String email;
    private String avatar;
    private String intro;
    /**
     * Kept as the String sent, not parsed into a date.
     */
    private String birthday;
    /**
     * The key is ophone in lower case; this annotation is what lets the camel-case oPhone field
     * receive it.
     */
    @SerializedName("ophone")
    private String oPhone;
    private String title;
    /**
     * The int sent; a missing sex key reads as 0.
     */
    private int sex;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameSP() {
        return nameSP;
    }

    public String getNameAP() {
        return nameAP;
    }

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getOPhone() {
        return oPhone;
    }

    public String getTitle() {
        return title;
    }

    public int getSex() {
        return sex;
    }
}
