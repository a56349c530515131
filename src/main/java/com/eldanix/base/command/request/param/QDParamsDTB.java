/*
 * A plain mutable holder for pass-through data parameters: operation name, SSID, platform, client
 * version, operation type and operation data. All are strings with no defaults or checks, so unset
 * fields stay null.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：数据透传参数
 */
public class QDParamsDTB {
    public final static String TAG = "QDParamsDTB";

    private String optName;
    private String ssid;
    private String platForm;
    /**
     * The field name starts with a capital letter, unlike its accessors getClientVer and
     * setClientVer, and the setter assigns it without this.
     */
    private String ClientVer;
    private String opType;
    private String opData;

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getClientVer() {
        return ClientVer;
    }

    public void setClientVer(String clientVer) {
        ClientVer = clientVer;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getOpData() {
        return opData;
    }

    public void setOpData(String opData) {
        this.opData = opData;
    }
}
