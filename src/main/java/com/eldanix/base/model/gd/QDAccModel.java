/*
 * Gson fills one official account from JSON by field name; getName returns the account's name.
 */
package com.eldanix.base.model.gd;

/**
 * An official account (公众号).
 */
public class QDAccModel {

    private String id;
    private String name;
    private String avatar;
    private String intro;

    public String getName() {
        return name;
    }
}
