/*
 * Gson reads the groups reply into a list of ListBean entries. Each entry takes every field from
 * QDUserInfoModel.GroupsBean, and Gson fills those inherited fields too.
 */
package com.eldanix.base.model.gd;

import java.util.List;

/**
 * data of GET api/users/{user_id}/groups.html: {"list":[group]}.
 */
public class QDGroupInfoModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A group as the user-resources answer gives it.
     */
    public static class ListBean extends QDUserInfoModel.GroupsBean {
    }
}
