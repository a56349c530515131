/*
 * Gson binding for a user's resource listing. The response carries five parallel lists, and each
 * binds to its own nested bean type. The beans expose getters only, so they are read-only after
 * parsing. @SerializedName maps the snake_case keys, while keys that match a field name bind
 * directly. A list that the response omits stays null, so callers check each one before iterating.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/users/{user_id}/resources/groups,linkmans,addons,app,friends.html, one list per
 * resource.
 */
public class QDUserInfoModel {

    private List<GroupsBean> groups;
    private List<LinkmansBean> linkmans;
    private List<FriendsBean> friends;
    private List<AppBean> app;
    private List<AddonsBean> addons;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public List<LinkmansBean> getLinkmans() {
        return linkmans;
    }

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public List<AppBean> getApp() {
        return app;
    }

    public List<AddonsBean> getAddons() {
        return addons;
    }

    /**
     * One group row. Unlike the sign record's long create_time, create_time here is a string, so
     * callers convert it themselves.
     */
    public static class GroupsBean {

        private String id;
        private String name;
        private String intro;
        /**
         * userLimit and userCount are ints that default to 0 when their keys are absent, so a zero
         * here cannot be told apart from a missing key.
         */
        @SerializedName("user_limit")
        private int userLimit;
        @SerializedName("user_count")
        private int userCount;
        private String avatar;
        /**
         * py_first and py_full land in nameSP and nameAP, the same field names the contact
         * notification uses for these keys.
         */
        @SerializedName("py_first")
        private String nameSP;
        @SerializedName("py_full")
        private String nameAP;
        private int type;
        /**
         * The JSON key uses the spelling "creater". Changing the spelling in the annotation would
         * stop the value from binding.
         */
        @SerializedName("creater_id")
        private String createrId;
        @SerializedName("creater_name")
        private String createrName;
        @SerializedName("create_time")
        private String createTime;
        private String notice;
        @SerializedName("notify_type")
        private int notifyType;
        /**
         * flag and type are raw ints passed through without interpretation, and they are 0 when
         * absent.
         */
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

    /**
     * Same shape as FriendsBean, except that nickname binds by its field name rather than through
     * an annotation.
     */
    public static class LinkmansBean {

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
         * An int that reads 0 when the is_top key is missing.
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

    /**
     * Friend row whose fields match LinkmansBean one to one. The nickname key is mapped explicitly
     * onto the camelCase nickName field.
     */
    public static class FriendsBean {

        private String id;
        private String name;
        private String avatar;
        private String intro;
        @SerializedName("py_first")
        private String nameSP;
        @SerializedName("py_full")
        private String nameAP;
        @SerializedName("nickname")
        private String nickName;
        private String mobile;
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

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIsTop() {
            return isTop;
        }
    }

    /**
     * One app row. The keys sort, status, is_install, group_sort and is_hidden bind as ints, while
     * create_time stays a string as in GroupsBean.
     */
    public static class AppBean {

        private String id;
        private String code;
        private String name;
        private String icon;
        private String intro;
        private String version;
        /**
         * group binds by its field name and is a separate value from group_name.
         */
        private String group;
        @SerializedName("mobile_icon")
        private String mobileIcon;
        @SerializedName("manage_url")
        private String manageUrl;
        /**
         * mobile_target_type is bound as a String, not an int, so it must be compared as text.
         */
        @SerializedName("mobile_target_type")
        private String mobileTargetType;
        @SerializedName("mobile_target_url")
        private String mobileTargetUrl;
        private int sort;
        private int status;
        /**
         * is_install and is_hidden default to 0 when their keys are missing from the JSON.
         */
        @SerializedName("is_install")
        private int isInstall;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("group_name")
        private String groupName;
        @SerializedName("group_sort")
        private int groupSort;
        @SerializedName("is_hidden")
        private int isHidden;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getVersion() {
            return version;
        }

        public String getGroup() {
            return group;
        }

        public String getMobileIcon() {
            return mobileIcon;
        }

        public String getManageUrl() {
            return manageUrl;
        }

        public String getMobileTargetType() {
            return mobileTargetType;
        }

        public String getMobileTargetUrl() {
            return mobileTargetUrl;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getIsInstall() {
            return isInstall;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupSort() {
            return groupSort;
        }

        public int getIsHidden() {
            return isHidden;
        }
    }

    /**
     * place is where the add-on shows; it is stored as the plug type.
     */
    public static class AddonsBean {

        private String id;
        private String name;
        @SerializedName("create_time")
        private String createTime;
        private String intro;
        /**
         * An int, so a missing place key binds to 0.
         */
        private int place;
        /**
         * target_type and target_url are bound as strings, matching AppBean's mobile_target_type
         * and mobile_target_url.
         */
        @SerializedName("target_type")
        private String targetType;
        @SerializedName("target_url")
        private String targetUrl;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIntro() {
            return intro;
        }

        public int getPlace() {
            return place;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getIcon() {
            return icon;
        }
    }
}
