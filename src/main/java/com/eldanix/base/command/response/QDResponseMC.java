/*
 * Reads domain, phone and code from parameters 0 to 2 without checking the status; after a
 * failure, domain holds the same value as errCode.
 */
package com.eldanix.base.command.response;

public class QDResponseMC extends ABSResponse {

    public QDResponseMC(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        domain = res.getParam(0);
        phone = res.getParam(1);
        code = res.getParam(2);
    }

    private String domain;
    private String phone;
    private String code;

    public String getDomain() {
        return domain;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
