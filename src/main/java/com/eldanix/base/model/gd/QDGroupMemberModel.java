/*
 * Gson reads one group: its id and name at the top level, and each member as a UsersBean in users.
 * getUsers is null when the reply has no users key.
 */
package com.eldanix.base.model.gd;

import java.util.List;

/**
 * data of GET api/groups/{group_id}.html: the group id and name with its users.
 */
public class QDGroupMemberModel {

    private String id;
    private String name;
    private List<UsersBean> users;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * One member of the group; role is kept as the int sent, and a missing role reads as 0. It has
     * the same fields as QDGroupModel.UsersBean but is a separate type, so a change to one does
     * not reach the other.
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
