/*
 * Carries the group name for a voice-chat group invitation, read through the getter.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：语聊群邀请参数
 */
public class QDParamsCGR {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
