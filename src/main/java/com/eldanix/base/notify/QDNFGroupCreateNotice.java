/*
 * Gson binding for a group-notice notification, carrying only the notice text.
 */
package com.eldanix.base.notify;

/**
 * 群公告通知（group_createnotice）
 */
public class QDNFGroupCreateNotice {

    private String notice;

    public String getNotice() {
        return notice;
    }
}
