/*
 * Reply type whose transResponse reads no data on either outcome, so only the base status and
 * error code carry information.
 */
package com.eldanix.base.command.response;

public class QDResponseGOI extends ABSResponse {
    public static final String TAG = "QDResponseGOI";

    public QDResponseGOI(QDResponse res) {
        super(res);
    }

    private static final String ssid = "ssid";
    private static final String OrgPath = "OrgPath";

    @Override
    protected void transResponse(QDResponse res) {
        if (isCorrect())
            return;

    }

}
