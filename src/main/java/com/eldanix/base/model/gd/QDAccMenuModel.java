/*
 * Gson fills one account menu item from JSON by field name; callers read its name.
 */
package com.eldanix.base.model.gd;

/**
 * A menu item of an official account.
 */
public class QDAccMenuModel {

    private String id;
    private String name;
    private String type;
    private String url;

    public String getName() {
        return name;
    }
}
