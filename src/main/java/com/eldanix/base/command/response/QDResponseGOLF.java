/*
 * Gson target for a group's message list: groupid and curmsgnum map through SerializedName, and
 * list holds entries of QDResponseGRM's ListBean type.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QDResponseGOLF {

    @SerializedName("groupid")
    private String groupId;
    @SerializedName("curmsgnum")
    private int curMsgNum;
    /**
     * Without SerializedName this binds by field name, so the JSON key must be exactly list.
     */
    private List<QDResponseGRM.ListBean> list;

    public List<QDResponseGRM.ListBean> getList() {
        return list;
    }

    public void setList(List<QDResponseGRM.ListBean> list) {
        this.list = list;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getCurMsgNum() {
        return curMsgNum;
    }

    public void setCurMsgNum(int curMsgNum) {
        this.curMsgNum = curMsgNum;
    }

}
