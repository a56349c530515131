/*
 * Gson reads the newly created group into these fields. py_first, py_full, user_limit and
 * create_time are mapped through SerializedName, and the rest by name. Each element of users
 * becomes a UsersBean.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of POST /api/groups.html: the new group with its users.
 */
public class QDGroupModel {

    private String id;
    private String name;
    private String intro;
    private String avatar;
    @SerializedName("py_first")
    private String nameSP;
    @SerializedName("py_full")
    private String nameAP;
    /**
     * An int; a reply without user_limit leaves it at 0.
     */
    @SerializedName("user_limit")
    private int userLimit;
    private int type;
    /**
     * Kept as a String here, not the long used for create_time by QDMeetingModel's times and
     * QDGroupNoticeModel.
     */
    @SerializedName("create_time")
    private String createTime;
    /**
     * null, not empty, when the reply has no users key.
     */
    private List<UsersBean> users;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNameSP() {
        return nameSP;
    }

    public String getNameAP() {
        return nameAP;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * Same fields as QDGroupMemberModel.UsersBean but a separate type, so values of one cannot be
     * passed where the other is expected.
     */
    public static class UsersBean {

        private String id;
        private String name;
        private String avatar;
        private String nickname;
        private int role;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRole() {
            return role;
        }
    }
}
