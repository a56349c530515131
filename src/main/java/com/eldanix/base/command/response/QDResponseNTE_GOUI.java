/*
 * Stores users from a user-change notification and reports whether the logged-in user still needs
 * fetching. transResponse keeps orgType, flag and syncId from params 0 to 2 and stops unless the
 * IsChange property is "1". Otherwise it parses the JSON content into a QDUserModel, maps each
 * non-null U entry through initUser and inserts the users in one batch. isFetch ends true only
 * when there is a change and no entry's S1 matches the login user id.
 */
package com.eldanix.base.command.response;

import com.google.gson.Gson;
import com.eldanix.base.QDClient;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDUserHelper;
import com.eldanix.base.model.gd.QDUserModel;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * user info change notification, it is like (GOUI)
 */
public class QDResponseNTE_GOUI extends QDResponseBaseNte {
    public static final String TAG = "QDResponseNTE_GOUI";

    private String orgType;
    private String flag;
    private String syncId;
    private List<QDUser> userList;

    /**
     * Stays false when nothing changed; set true before parsing and set back to false when the
     * login user's id appears in the list, compared ignoring case.
     */
    private boolean isFetch;

    public QDResponseNTE_GOUI(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        super.transResponse(res);

        QDLog.e(TAG, "start--------------------------------------- onGetAllOrgUsers ---");

        userList = new ArrayList<>();

        orgType = res.getParam(0);
        flag = res.getParam(1);
        syncId = res.getParam(2);

        boolean isChange = res.getProp("IsChange").equals("1") ? true : false;
        if (!isChange) {
            return;
        }
        isFetch = true;
        QDCmdUtil.parseCmdContent(res, new QDCmdUtil.JsonContent() {
            @Override
            public void parseJson(String jsonString) {
                Gson gson = QDGson.getGson();
                QDUserModel model = gson.fromJson(jsonString, QDUserModel.class);
                List<QDUserModel.UBean> uBeans = model.getU();
                List<QDUser> userList = new ArrayList<>();
                int size = uBeans.size();
                for (int i = 0; i < size; i++) {
                    // Null entries are skipped and cannot clear isFetch.
                    if (null != uBeans.get(i)) {
                        String loginUserId = QDClient.getInstance().getLoginInfo().getUserID();
                        if (loginUserId.equalsIgnoreCase(uBeans.get(i).getS1())) {
                            isFetch = false;
                        }
                        userList.add(initUser(uBeans.get(i)));
                    }
                }
                // Called once after the loop, so an empty U list leads to a single call with an
                // empty list.
                QDUserHelper.insertUsers(userList);
            }
        });
    }

    /**
     * Copies S1 to S21 onto a QDUser. S13 (sex) and S15 (status) go through strToInt and S17
     * (level) through strToLevel, the other fields are stored as strings, and the SSID comes from
     * the current login info.
     */
    private QDUser initUser(QDUserModel.UBean uBean) {
        QDUser user = new QDUser();
        user.setId(uBean.getS1());
        user.setName(uBean.getS2());
        user.setAccount(uBean.getS3());
        user.setPic(uBean.getS4());
        user.setOphone(uBean.getS5());
        user.setMobile(uBean.getS6());
        user.setShortNumber(uBean.getS7());
        user.setEmail(uBean.getS8());
        user.setJob(uBean.getS9());
        user.setRoomNumber(uBean.getS10());
        user.setNameSP(uBean.getS11());
        user.setNameAP(uBean.getS12());
        user.setSex(QDStringUtil.strToInt(uBean.getS13()));
        user.setBirthday(uBean.getS14());
        user.setStatus(QDStringUtil.strToInt(uBean.getS15()));
        user.setDeptId(uBean.getS16());
        user.setLevel(QDStringUtil.strToLevel(uBean.getS17()));
        user.setNote(uBean.getS18());
        user.setDeptName(uBean.getS19());
        user.setEmpNumber(uBean.getS20());
        user.setLastOffDate(uBean.getS21());
        user.setSsid(QDClient.getInstance().getLoginInfo().getSSID());

        return user;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getFlag() {
        return flag;
    }

    public String getSyncId() {
        return syncId;
    }

    public boolean isFetch() {
        return isFetch;
    }
}
