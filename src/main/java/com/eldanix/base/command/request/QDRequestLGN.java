/*
 * Builds the general login request from QDParamsLGN. createCmd first passes eight unnamed values
 * to setParam in a fixed sequence, from account through updatePlatform. It then attaches the
 * remaining login data as named properties under the key constants declared below.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsLGN;
import com.eldanix.base.util.QDCmdCode;

/**
 * 包名：com.eldanix.base.command.request
 * 描述：通用登录
 */
public class QDRequestLGN extends QDRequest {
    public static final String TAG = "QDRequestLGN";
    public static final String DEVICE_INFO = "DeviceInfo";
    public static final String SMSCODE = "SMSCode";
    public static final String IPUSHID = "IPushID";
    public static final String IBundleID = "IBundleID";
    public static final String IDevPush = "IDevPush";
    public static final String _IP_ = "Localip";
    public static final String JpushType = "jpush_type";
    public static final String Login_Server = "Loginserver";

    public QDRequestLGN (QDParamsLGN  paramsLGN) {
        super(paramsLGN);
    }
    @Override
    public void createCmd(Object obj) {
        QDParamsLGN paramsLGN = (QDParamsLGN) obj;
        setCmdCode(QDCmdCode.COMMAND_LGN);
        // These eight calls carry no names, only their sequence, so adding or moving one shifts
        // every later value.
        setParam(paramsLGN.getAccount());
        setParam(paramsLGN.getSsid());
        setParam(paramsLGN.getPlatForm());
        setParam(paramsLGN.getPassword());
        setParam(paramsLGN.getPwdType());
        setParam(paramsLGN.getLoginFlag());
        setParam(paramsLGN.getClientVer());
        setParam(paramsLGN.getUpdatePlatform());

        setProp(DEVICE_INFO, paramsLGN.getDeviceInfo());
        setProp(SMSCODE, paramsLGN.getSMSCode());

        setProp(IPUSHID,paramsLGN.getiPushID());
        // Both keys are always sent with an empty string, regardless of the parameters.
        setProp(IBundleID, "");
        setProp(IDevPush, "");
        setProp(_IP_, paramsLGN.getDeviceIP());
        setProp(JpushType, paramsLGN.getPushType());
        setProp(Login_Server, paramsLGN.getServerIp() + ":" + paramsLGN.getPort());
        // This key is a literal here and is separate from the SMSCode key set above.
        setProp("smslogincode", paramsLGN.getSmsLoginCode());

    }
}
