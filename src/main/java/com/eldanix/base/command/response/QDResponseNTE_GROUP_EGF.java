/*
 * Reads the group id of a group-forbidden notification from param 1, after the base class has
 * parsed the response.
 */
package com.eldanix.base.command.response;

/**
 * a group forbidden to notify user
 */
public class QDResponseNTE_GROUP_EGF extends QDResponseBaseNte {
    private String groupID;
    public QDResponseNTE_GROUP_EGF(QDResponse res) {
        super(res);
    }

    public String getGroupID() {
        return groupID;
    }

    @Override
    protected void transResponse(QDResponse res) {
        super.transResponse(res);

        groupID = res.getParam(1);
    }
}
