/*
 * Gson data holder for a user id, a current message number and a list of QDResponseRCM.ListBean
 * entries.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QDResponseOLF {


    /**
     * Bound from the JSON key "userid".
     */
    @SerializedName("userid")
    private String userId;

    /**
     * The JSON key "curmsgnum" maps to curMsgNum.
     */
    @SerializedName("curmsgnum")
    private int curMsgNum;
    /**
     * No annotation, so Gson binds it from the key "list", and it stays null when the key is
     * absent.
     */
    private List<QDResponseRCM.ListBean> list;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCurMsgNum() {
        return curMsgNum;
    }

    public void setCurMsgNum(int curMsgNum) {
        this.curMsgNum = curMsgNum;
    }

    public List<QDResponseRCM.ListBean> getList() {
        return list;
    }

    public void setList(List<QDResponseRCM.ListBean> list) {
        this.list = list;
    }

}
