/*
 * Declares listener callbacks for group messages: one for a received response, a pair for
 * acknowledgement success and failure, one for a read notice, and a pair for send success and
 * failure.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequestGSR;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.command.response.QDResponseGSR;

public interface QIGMsgListener {
    void onReceived(QDResponseGRM responseGRM);

    void onReceiveAcked(QDResponseGSR responseGSR);

    void onReceiveAckFailed(QDRequestGSR requestGSR);

    void onGMsgRead(String ls_content, String uId);

    void onGMsgSendOK(QDResponseGMSG responseGMSG);

    void onGMsgSendFailed(String opm);
}
