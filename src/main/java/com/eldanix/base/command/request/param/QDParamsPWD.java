/*
 * Holder for a password change: the enType value and the old and new passwords, each with a getter
 * and setter.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：修改密码参数
 */
public class QDParamsPWD {
    /**
     * The passwords are stored as given; QDOrgManager encrypts them before setting them.
     */
    private String enType;
    private String oldPwd;
    private String newPwd;

    public String getEnType() {
        return enType;
    }

    public void setEnType(String enType) {
        this.enType = enType;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
