/*
 * Gson fills id and name from each array element; getName gives the name.
 */
package com.eldanix.base.model.gd;

/**
 * A company cloud root, one element of GET /api/pan/users/{user_id}/shared.html.
 */
public class QDCloudBean {

    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
