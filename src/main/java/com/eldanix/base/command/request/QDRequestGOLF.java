/*
 * Builds a COMMAND_GOLF request from local storage. It lists every group id that QDGroupHelper
 * returns, paired with the number QDNumberHelper has stored for it. The content is a JSON array of
 * string maps with groupid and msgnum keys. The database is read inside createCmd, so the reads
 * happen while the request is being constructed.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.dao.QDNumber;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDNumberHelper;
import com.eldanix.base.util.QDCmdCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化消息指令，用于获取所有讨论组最新消息的未读数的，服务器会把返回的消息结果都推送来，客户端需要把未读消息翻译到数据库
 */

public class QDRequestGOLF extends QDRequest {
    public QDRequestGOLF() {
        super(null);
    }

    @Override
    public void createCmd(Object params) {
        List<String> ids = QDGroupHelper.getAllGroupId();

        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (String groupId : ids) {
            Map<String, String> map = new HashMap<>();
            map.put("groupid", groupId);
            QDNumber number = QDNumberHelper.getNumberByIdAndType(groupId, 1001);
            // A group with no stored number reports msgnum "0". With no groups at all, the content
            // is an empty JSON array, [].
            if (number == null) {
                map.put("msgnum", "0");
            } else {
                map.put("msgnum", number.getNumber() + "");
            }
            mapList.add(map);
        }

        setCmdCode(QDCmdCode.COMMAND_GOLF);
        setContent(gson.toJson(mapList));
    }
}
