/*
 * Builds the offline-message pull request. It reports how many private offline messages are
 * recorded for the logged-in user, as the JSON object {"msgnum":N}.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.QDClient;
import com.eldanix.base.dao.QDNumber;
import com.eldanix.base.databases.QDNumberHelper;
import com.eldanix.base.util.QDCmdCode;

import java.util.HashMap;
import java.util.Map;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：拉取离线消息
 */
public class QDRequestOLF extends QDRequest {

    public QDRequestOLF() {
        super(null);
    }

    @Override
    public void createCmd(Object obj) {
        setCmdCode(QDCmdCode.COMMAND_OLF);

        // Needs QDClient's login info to be non-null; the lookup uses the current user ID with the
        // fixed type 1000.
        QDNumber privateOfflineNumber = QDNumberHelper.getNumberByIdAndType(QDClient.getInstance().getLoginInfo().getUserID(), 1000);
        int privateMsgNum = 0;
        // A missing record leaves the count at 0; a record holding 42 sends {"msgnum":42}.
        if (privateOfflineNumber != null) {
            privateMsgNum = privateOfflineNumber.getNumber();
        }
        Map<String, Integer> offineMsgNum = new HashMap<>();
        offineMsgNum.put("msgnum", privateMsgNum);
        setContent(gson.toJson(offineMsgNum));
    }
}
