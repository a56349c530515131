/*
 * Builds a COMMAND_DTB request from QDParamsDTB. It adds operation name, ssid, platform and client
 * version as parameters in that order, then the OpType and OpData properties, and sets no content.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.request.param.QDParamsDTB;
import com.eldanix.base.util.QDCmdCode;

@Deprecated
public class QDRequestDTB extends QDRequest {
    public static final String TAG = "QDRequestDTB";

    /**
     * Property keys passed to setProp; the values come from QDParamsDTB.
     */
    public static final String PROP_OpType = "OpType";
    public static final String PROP_OpData = "OpData";

    public QDRequestDTB(QDParamsDTB params) {
        super(params);
    }


    @Override
    public void createCmd(Object params) {
        QDParamsDTB param = (QDParamsDTB) params;
        setCmdCode(QDCmdCode.COMMAND_DTB);
        setParam(param.getOptName());
        setParam(param.getSsid());
        setParam(param.getPlatForm());
        setParam(param.getClientVer());
        setProp(PROP_OpType, param.getOpType());
        setProp(PROP_OpData, param.getOpData());
    }
}
