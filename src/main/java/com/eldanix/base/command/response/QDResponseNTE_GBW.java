/*
 * Replaces the stored bad-word list when the notification reports a change. The sync id from param
 * 0 is kept in every case. Only when the "ischange" property equals 1 is the table cleared and
 * refilled from the JSON content, an array of objects whose "t" and "w" keys give each word's type
 * and text.
 */
package com.eldanix.base.command.response;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.dao.QDBadWord;
import com.eldanix.base.databases.QDBadWordHelper;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.QDGson;

import java.util.ArrayList;
import java.util.List;

/**
 * bad word list notification like (GBW)
 */
public class QDResponseNTE_GBW extends ABSResponse {
    private String syncId;

    public QDResponseNTE_GBW(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        this.syncId = res.getParam(0);

        int isChange = res.getPropToInt("ischange");
        if (isChange != 1) {
            return;
        }

        // Clearing comes before the content check, so a change that arrives with empty content
        // leaves the bad-word table empty.
        QDBadWordHelper.deleteTable();

        String badWords = res.getContent();
        if (TextUtils.isEmpty(badWords)) {
            return;
        }

        QDCmdUtil.parseCmdContent(res, new QDCmdUtil.JsonContent() {
            @Override
            public void parseJson(String jsonString) {
                List<QDBadWord> list = new ArrayList<>();
                List<JsonObject> jsonObjectList = QDGson.getGson().fromJson(jsonString, new TypeToken<List<JsonObject>>() {
                }.getType());
                for (JsonObject object : jsonObjectList) {
                    QDBadWord word = new QDBadWord();
                    word.setType(object.get("t").getAsString());
                    word.setWord(object.get("w").getAsString());
                    list.add(word);
                }
                // All parsed words are inserted in one call after the loop.
                QDBadWordHelper.insertDataList(list);
            }
        });
    }


    public String getSyncId() {
        return syncId;
    }
}
