/*
 * Collects what a client sends to log in: server address, account and domain, platform and push
 * data, and the password and SMS codes. setPassword, setSMSCode and setSmsLoginCode each take a
 * raw value and a type code. They store the value as given, hashed through QDUtil.getMd5,
 * encrypted through QDAES256.encryptPwd, or blanked, so each getter returns the stored form, not
 * the input. isIllegal checks the address, port, login and domain. The object travels as a
 * Parcelable, with writeToParcel and the Parcel constructor kept in the same field order.
 */
package com.eldanix.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldanix.base.util.QDUtil;
import com.eldanix.base.util.encrypt.QDAES256;

/**
 * 登录服务器需要的参数
 */
public class QDLoginParams implements Parcelable {
    private String serverIP;    //服务器IP;
    private int serverPort;     //服务器端口;
    private String login;       //用户登录名;
    private String domainName;  //登录域;
    private String iPushID;
    //中间信息
    private int platform;       //登录平台类型
    private String password;    //用户登录密码;
    private int loginFlag;      //登录标记
    private String clientVer;   //客户端版本号
    private int updatePlatform; //多端互踢类型
    private String SMSCode;     //短信校验码
    /**
     * setPassword and setSmsLoginCode share this field, so whichever of the two runs last decides
     * what getPwdType returns and what is parcelled.
     */
    private int entype;         //密码加密类型 0表示明码，1为md5加密，2为AES加密 -1为空
    //短信校验码加密类型 0表示明码，1为md5加密，2为AES加密 -1为空
    private int smsType = 0;
    private String deviceIP;    //设备ip
    private int pushType;    //推送平台类型
    private String smsLoginCode; //登陆用的短信校验码
    private String deviceInfo;
    public String getiPushID() {
        return iPushID;
    }

    public void setiPushID(String iPushID) {
        this.iPushID = iPushID;
    }

    /**
     * 判断参数是否合法.合法:true,不合法:false
     *
     * @return
     */
    public boolean isIllegal() {
        // Returns false at the first failed check and true only when all four pass; for example, a
        // non-empty serverIP, port 6661 and a non-empty login and domain give true, while the same
        // values with port 0 give false.
        if (TextUtils.isEmpty(serverIP)) {
            return false;
        }
        // Accepted ports are 1 through 65534; 0, negative values, 65535 and anything larger all
        // fail.
        if (serverPort <= 0 || serverPort >= 65535) {
            return false;
        }
        // TextUtils.isEmpty treats null and "" alike, so a login that was never set fails here
        // just like an empty one.
        if (TextUtils.isEmpty(login)) {
            return false;
        }
        if (TextUtils.isEmpty(domainName)) {
            return false;
        }
        return true;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The conversion runs once, here, and only its result is kept, so the raw password cannot be
     * recovered from this object afterwards.
     */
    public void setPassword(String password, int entype) {
        this.entype = entype;
        switch (entype) {
            // Type -1 ignores the input and stores an empty string.
            case -1:
                this.password = "";
                break;
            case 0:
                this.password = password;
                break;
            case 1:
                this.password = QDUtil.getMd5(password);
                break;

            case 2:
                this.password = QDAES256.encryptPwd(password);
                break;
            // Any unlisted type code stores the input unchanged, as 0 does, but keeps the unlisted
            // code in entype.
            default:
                this.password = password;
                this.entype = entype;
                break;
        }
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Returns entype, set by whichever of setPassword or setSmsLoginCode ran last, or 0 if neither
     * ran or the object came from a parcel that carried 0.
     */
    public int getPwdType() {
        return entype;
    }

    public int getUpdatePlatform() {
        return updatePlatform;
    }

    public void setUpdatePlatform(int updatePlatform) {
        this.updatePlatform = updatePlatform;
    }

    public QDLoginParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field.
        dest.writeString(this.serverIP);
        dest.writeInt(this.serverPort);
        dest.writeString(this.login);
        dest.writeString(this.domainName);
        dest.writeInt(this.platform);
        dest.writeString(this.password);
        dest.writeInt(this.entype);
        dest.writeInt(this.loginFlag);
        dest.writeString(this.clientVer);
        dest.writeInt(this.updatePlatform);
        dest.writeString(this.SMSCode);
        dest.writeInt(this.smsType);
        dest.writeString(this.iPushID);
        dest.writeString(this.deviceIP);
        dest.writeInt(this.pushType);
        dest.writeString(this.smsLoginCode);
        dest.writeString(this.deviceInfo);
    }

    /**
     * Reads 17 values (10 strings, 7 ints) in writeToParcel's order. iPushID comes after SMSCode and
     * smsType, not in declaration order.
     */
    protected QDLoginParams(Parcel in) {
        this.serverIP = in.readString();
        this.serverPort = in.readInt();
        this.login = in.readString();
        this.domainName = in.readString();
        this.platform = in.readInt();
        this.password = in.readString();
        this.entype = in.readInt();
        this.loginFlag = in.readInt();
        this.clientVer = in.readString();
        this.updatePlatform = in.readInt();
        this.SMSCode = in.readString();
        this.smsType = in.readInt();
        this.iPushID = in.readString();
        this.deviceIP = in.readString();
        this.pushType = in.readInt();
        this.smsLoginCode = in.readString();
        this.deviceInfo = in.readString();
    }

    /**
     * Android looks up CREATOR by name when unparcelling; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<QDLoginParams> CREATOR = new Parcelable.Creator<QDLoginParams>() {
        @Override
        public QDLoginParams createFromParcel(Parcel source) {
            return new QDLoginParams(source);
        }

        @Override
        public QDLoginParams[] newArray(int size) {
            return new QDLoginParams[size];
        }
    };

    public String getSMSCode() {
        return SMSCode;
    }

    /**
     * Uses the same -1/0/1/2 scheme as setPassword but records the type in smsType, not entype, so
     * the SMS code and the password can use different encodings.
     */
    public void setSMSCode(String SMSCode, int smsType) {
        this.smsType = smsType;

        switch (smsType) {
            case -1:
                this.SMSCode = "";
                break;
            case 0:
                this.SMSCode = SMSCode;
                break;
            case 1:
                this.SMSCode = QDUtil.getMd5(SMSCode);
                break;

            case 2:
                this.SMSCode = QDAES256.encryptPwd(SMSCode);
                break;
            default:
                this.SMSCode = SMSCode;
                this.smsType = smsType;
                break;
        }
    }

    public int getSmsType() {
        return smsType;
    }

    /**
     * Unlike setSMSCode, this changes only the recorded type and leaves SMSCode in whatever form
     * it was stored.
     */
    public void setSmsType(int smsType) {
        this.smsType = smsType;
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

    /**
     * Encodes with the same -1/0/1/2 scheme but writes entype, replacing the type set by
     * setPassword; for example, setPassword(p, 2) followed by setSmsLoginCode(c, 0) leaves
     * getPwdType at 0 while password stays AES-encrypted.
     */
    public void setSmsLoginCode(String smsLoginCode, int entype) {
        this.entype = entype;
        switch (entype) {
            case -1:
                this.smsLoginCode = "";
                break;
            case 0:
                this.smsLoginCode = smsLoginCode;
                break;
            case 1:
                this.smsLoginCode = QDUtil.getMd5(smsLoginCode);
                break;

            case 2:
                this.smsLoginCode = QDAES256.encryptPwd(smsLoginCode);
                break;
            default:
                this.smsLoginCode = smsLoginCode;
                this.entype = entype;
                break;
        }
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
