/*
 * Gson turns the friends reply into a list of ListBean entries, one per friend. If the reply has
 * no list key, getList returns null rather than an empty list.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/users/{user_id}/friends.html: {"list":[friend]}.
 */
public class QDFriendModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One friend: py_first and py_full go into nameSP and nameAP, is_top goes into isTop, and the
     * rest are matched by name.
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
        private String nickname;
        private String mobile;
        /**
         * Kept as the int that was sent; a missing is_top reads as 0.
         */
        @SerializedName("is_top")
        private int isTop;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getNameSP() {
            return nameSP;
        }

        public String getNameAP() {
            return nameAP;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIsTop() {
            return isTop;
        }
    }
}
