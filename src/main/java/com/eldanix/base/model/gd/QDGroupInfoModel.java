package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET api/users/{user_id}/groups.html: {"list":[group]}.
 */
public class QDGroupInfoModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String name;
        private String intro;
        @SerializedName("user_limit")
        private int userLimit;
        @SerializedName("user_count")
        private int userCount;
        private String avatar;
        @SerializedName("py_first")
        private String nameSP;
        @SerializedName("py_full")
        private String nameAP;
        private int type;
        @SerializedName("creater_id")
        private String createrId;
        @SerializedName("creater_name")
        private String createrName;
        @SerializedName("create_time")
        private String createTime;
        private String notice;
        @SerializedName("notify_type")
        private int notifyType;
        private int flag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public int getUserLimit() {
            return userLimit;
        }

        public int getUserCount() {
            return userCount;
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

        public int getType() {
            return type;
        }

        public String getCreaterId() {
            return createrId;
        }

        public String getCreaterName() {
            return createrName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNotice() {
            return notice;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public int getFlag() {
            return flag;
        }
    }
}
