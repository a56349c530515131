/*
 * Reads enType from param 0 only when isCorrect() holds; otherwise enType stays null, and so does
 * getEnType.
 */
package com.eldanix.base.command.response;

public class QDResponsePWD extends ABSResponse {
    private String enType;

    public QDResponsePWD(QDResponse res) {
        super(res);
    }

    public String getEnType() {
        return enType;
    }

    @Override
    protected void transResponse(QDResponse res) {
        if (!isCorrect()) {
            return;
        }

        enType = res.getParam(0);
    }
}
