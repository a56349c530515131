/*
 * Carries every input of the general login request. QDRequestLGN reads account, ssid, platForm,
 * password, pwdType, loginFlag, clientVer and updatePlatform as its eight positional values, in
 * that order, which differs from the field order here. It sends the other fields as named
 * properties. The two int fields default to 0, so an unset port shows up as ":0" at the end of the
 * login server value.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：通用登录请求参数
 */
public class QDParamsLGN {
    public final static String TAG = "BAParamsUSR";
    private String account;
    /**
     * Sent as the fourth positional value of the login request, after platForm.
     */
    private String password;                                                                           //密码
    private String pwdType;
    private String ssid;
    private String platForm;                                                                           //平台
    private String loginFlag;                                                                          //登录标志
    private String clientVer;                                                                          //客户端版本号
    /**
     * Sent as the DeviceInfo property.
     */
    private String deviceInfo;                                                                         //设备信息
    /**
     * Sent as the eighth and last positional value of the login request.
     */
    private String updatePlatform;
    /**
     * Sent under the SMSCode key; smsLoginCode goes under a different key, smslogincode, so the
     * two can be set at once.
     */
    private String SMSCode;                                                                            //验证码登录验证码
    /**
     * Sent as the IPushID property; its accessors keep the lower-case i, as getiPushID and
     * setiPushID.
     */
    private String iPushID;                                                                            //通知ID
    /**
     * Sent as the Localip property.
     */
    private String deviceIP;                                                                           //设备IP
    /**
     * Passed to setProp as an int under the jpush_type key; it is 0 when never set.
     */
    private int pushType;                                                                             // 推送类型
    private String smsLoginCode;                                                                     // 短信登录验证码
    private String serverIp;                                                                          // 登录IP
    private int port;                                                                                // 端口号


    public String getiPushID() {
        return iPushID;
    }

    public void setiPushID(String iPushID) {
        this.iPushID = iPushID;
    }

    public String getUpdatePlatform() {
        return updatePlatform;
    }

    public void setUpdatePlatform(String updatePlatform) {
        this.updatePlatform = updatePlatform;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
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

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getSMSCode() {
        return SMSCode;
    }

    public void setSMSCode(String SMSCode) {
        this.SMSCode = SMSCode;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getSmsLoginCode() {
        return smsLoginCode;
    }

    public void setSmsLoginCode(String smsLoginCode) {
        this.smsLoginCode = smsLoginCode;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
