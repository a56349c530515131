/*
 * On success, keeps the raw content as the info string and parameter 0 as the user ID.
 */
package com.eldanix.base.command.response;

import java.util.HashMap;
import java.util.Map;

public class QDResponseGUI extends ABSResponse {
    public QDResponseGUI(QDResponse res) {
        super(res);

    }

    private Map<String, String> infosMap;

    @Override
    protected void transResponse(QDResponse res) {
        if (!isCorrect())
            return;
        infos = res.getContent();
        userID = res.getParam(0);
        // The map is created empty, so getInfosMap returns an empty map after success and null
        // after a failure.
        infosMap = new HashMap<>();
    }

    private String userID;
    private String infos;

    public Map<String, String> getInfosMap() {
        return infosMap;
    }

    public String getUserID() {
        return userID;
    }

    public String getInfos() {
        return infos;
    }
}
