/*
 * Builds a COMMAND_DGM request for one QDMessage. The content is JSON holding groupid and msginfo,
 * an array with a single object whose msgid, msgnum, fguid and sender values are all strings.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDGson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取离线消息
 */

public class QDRequestDGM extends QDRequest {
    public QDRequestDGM(QDMessage msg) {
        super(msg);
    }

    @Override
    public void createCmd(Object params) {
        QDMessage message = (QDMessage) params;
        setCmdCode(QDCmdCode.COMMAND_DGM);
        JsonObject data = new JsonObject();
        data.addProperty("groupid", message.getGroupId());

        Map<String, String> map = new HashMap<>();
        map.put("msgid", message.getMsgId());
        map.put("msgnum", String.valueOf(message.getMsgNumber()));

        String attachment = message.getAttachment();
        if (TextUtils.isEmpty(attachment)) {
            map.put("fguid", "");
        } else {
            // Keeps the text after the last slash: "dir/sub/abc123" gives "abc123". With no slash,
            // lastIndexOf returns -1, so the whole attachment string is used.
            String fid = attachment.substring(attachment.lastIndexOf("/") + 1);
            map.put("fguid", fid);
        }
        map.put("sender", message.getSenderId());

        // Wrapped in a one-element list so msginfo serializes as a JSON array rather than a single
        // object.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(map);

        data.add("msginfo", QDGson.getGson().toJsonTree(list));
        setContent(data.toString());
    }
}
