/*
 * Declares listener callbacks for one-to-one messages. They cover received messages,
 * acknowledgement success and failure, read notices, and send success, failure and
 * acknowledgement. They also cover audio-video call requests, replies and meetings, collect, fetch
 * and delete results, and message-code results.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequestSMR;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.command.response.QDResponseNTE_AV_MEETING;
import com.eldanix.base.command.response.QDResponseNTE_AV_SREQ;
import com.eldanix.base.command.response.QDResponseNTE_AV_SRET;
import com.eldanix.base.command.response.QDResponseNTE_OPM;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.command.response.QDResponseSMR;

public interface QIMsgListener {
    void onReceived(QDResponseRCM responseRCM);

    void onReceiveAcked(QDResponseSMR responseSMR);

    void onReceiveAckFailed(QDRequestSMR requestSMR);

    void onMsgRead(String ls_cid);

    void onSendOK(QDResponseMSG responseMSG);

    void onSendFailed(String opm);

    void onSendAcked(QDResponseNTE_OPM nte_opm);

    void onAVCallReceived(QDResponseNTE_AV_SREQ responseNTEAVSREQ);

    void onAVCallReplied(QDResponseNTE_AV_SRET responseNTEAVSRET);

    void onAVMeetingReceived(QDResponseNTE_AV_MEETING responseNTEAVMEETING);

    /**
     * The success callbacks differ in payload: collect passes content and a time, get-collect
     * passes nothing, and delete passes an int.
     */
    void onCollectOK(String content, long time);

    void onCollectFailed();

    void onGetCollectOK();

    void onGetCollectFailed();

    void onDeleteCollectOK(int deleteTime);

    void onGetMessageCodeOK(String uniqueStr, String msgContent, String openData);

    void onGetMessageCodeFailed();
}
