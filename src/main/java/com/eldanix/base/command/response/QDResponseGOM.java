/*
 * Reply type that reads no data of its own, so only the base status and error code apply.
 */
package com.eldanix.base.command.response;

public class QDResponseGOM extends ABSResponse {
    public static final String TAG = "QDResponseGOM";

    public QDResponseGOM(QDResponse res) {
        super(res);
    }

    private static final String SSID = "ssid";

    @Override
    protected void transResponse(QDResponse res) {
        if (!isCorrect())
            return;

    }

}
