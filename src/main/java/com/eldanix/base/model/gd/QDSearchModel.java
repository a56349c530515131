/*
 * Gson reads each matching user into a ListBean, mapping py_first and py_full to nameSP and nameAP
 * and the rest by name.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/users/search.html: the users matching the key.
 */
public class QDSearchModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One search hit; getList is null, not empty, when the reply has no list key.
     */
    public static class ListBean {

        private String id;
        private String name;
        private String avatar;
        private String intro;
        @SerializedName("py_first")
        private String nameSP;
        @SerializedName("py_full")
        private String nameAP;
        private String mobile;

        public String getId() {
            return id;
        }
    }
}
