/*
 * Gson binding shared by group dissolution and removal-from-group notifications, carrying the
 * group's id and name.
 */
package com.eldanix.base.notify;

/**
 * 解散群、被移出群通知（group_delete / group_removeduser）
 */
public class QDNFGroupDelete {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
