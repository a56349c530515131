/*
 * Gson reads every list element as a QDMeetingModel; getList is null when the list key is missing.
 */
package com.eldanix.base.model.gd;

import java.util.List;

/**
 * data of GET /api/meeting/users/{user_id}: {"list":[meeting]}.
 */
public class QDMeetingListModel {

    private List<QDMeetingModel> list;

    public List<QDMeetingModel> getList() {
        return list;
    }
}
