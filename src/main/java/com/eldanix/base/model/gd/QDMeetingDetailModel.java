/*
 * Extends QDMeetingModel, so Gson fills the inherited meeting fields plus content and users from
 * the same JSON object.
 */
package com.eldanix.base.model.gd;

import java.util.List;

/**
 * data[0] of GET /api/meeting/{meeting_id}: the meeting, its content and attendees.
 */
public class QDMeetingDetailModel extends QDMeetingModel {

    private String content;
    private List<UsersBean> users;

    public String getContent() {
        return content;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * One attendee, filled by name from each users element.
     */
    public static class UsersBean {

        private String id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
