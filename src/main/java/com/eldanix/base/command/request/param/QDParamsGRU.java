/*
 * Holder, with getters only, for a voice-chat group member update: the group id, the group name
 * and the member list string.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：语聊群成员更新参数
 */
public class QDParamsGRU {
    private String groupID;
    private String groupName;
    /**
     * users holds the members in the usual "id;name|id;name" form. QDCmdUtil.changeUsersToCmd puts
     * them into the command.
     */
    private String users;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUsers() {
        return users;
    }
}
