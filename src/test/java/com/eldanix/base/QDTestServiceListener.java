/*
 * Implements the whole QIServiceListener interface but keeps state for only three callbacks,
 * appending each org-children reply, org reply and custom-command reply to its own list for tests
 * to inspect. Every other callback has an empty body, so traffic arriving through them leaves no
 * trace here. The lists are written by whichever thread the SDK calls back on and read by the test
 * thread.
 */
package com.eldanix.base;

import com.eldanix.base.command.request.QDRequestGSR;
import com.eldanix.base.command.request.QDRequestSMR;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseGOI;
import com.eldanix.base.command.response.QDResponseGOM;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.command.response.QDResponseGSR;
import com.eldanix.base.command.response.QDResponseGUI;
import com.eldanix.base.command.response.QDResponseGetApp;
import com.eldanix.base.command.response.QDResponseLGN;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.command.response.QDResponseNTE_AV_MEETING;
import com.eldanix.base.command.response.QDResponseNTE_AV_SREQ;
import com.eldanix.base.command.response.QDResponseNTE_AV_SRET;
import com.eldanix.base.command.response.QDResponseNTE_GAO;
import com.eldanix.base.command.response.QDResponseNTE_GOUI;
import com.eldanix.base.command.response.QDResponseNTE_OPM;
import com.eldanix.base.command.response.QDResponsePWD;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.command.response.QDResponseSMR;
import com.eldanix.base.interfaces.QIServiceListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's QIServiceListener, handed to QDIMClient.init before QDClient.init; it keeps what
 * reaches it only through this listener (org nodes, custom command replies).
 */
public class QDTestServiceListener implements QIServiceListener {

    /**
     * Copy-on-write, so the test thread can iterate or read while callbacks append; nothing here
     * clears the lists, so entries from earlier calls accumulate.
     */
    public final List<QDResponseGOM> children = new CopyOnWriteArrayList<>();
    /**
     * One entry per onGetOrgByID call, in arrival order.
     */
    public final List<QDResponseGOI> orgs = new CopyOnWriteArrayList<>();
    /**
     * Holds the reply of every successful custom command, in arrival order.
     */
    public final List<QDResponse> customReplies = new CopyOnWriteArrayList<>();

    @Override
    public void onGetChildren(QDResponseGOM responseGOM) {
        // Appends without filtering, so the same reply delivered twice appears twice.
        children.add(responseGOM);
    }

    @Override
    public void onGetOrgByID(QDResponseGOI responseGOI) {
        orgs.add(responseGOI);
    }

    @Override
    public void onSendCustomCMDOK(QDResponse resp) {
        customReplies.add(resp);
    }

    // ---- the rest is not handed on by the managers

    @Override
    public void onConnect(boolean success) {
    }

    /**
     * Connection and login outcomes are not kept here; QDTestSession records them through the
     * login and logout callback managers instead.
     */
    @Override
    public void onLostConnection() {
    }

    @Override
    public void onLoginOK(QDResponseLGN QDResponseLGN) {
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
    }

    @Override
    public void onLoginOut(boolean forced) {
    }

    @Override
    public void onActiveLoginOut() {
    }

    @Override
    public void onAutoLoginOK() {
    }

    @Override
    public void onForceOut(int code) {
    }

    /**
     * Both onReceived overloads, for single and group messages, are ignored; the notice tests
     * watch message arrival through QDMessageEvents instead.
     */
    @Override
    public void onReceived(QDResponseRCM react_cmd) {
    }

    @Override
    public void onReceiveAcked(QDResponseSMR responseSMR) {
    }

    @Override
    public void onReceiveAckFailed(QDRequestSMR requestSMR) {
    }

    @Override
    public void onMsgRead(String ls_cid) {
    }

    @Override
    public void onSendOK(QDResponseMSG responseMSG) {
    }

    @Override
    public void onSendFailed(String opm) {
    }

    @Override
    public void onSendAcked(QDResponseNTE_OPM nte_opm) {
    }

    /**
     * AV call, reply and meeting notices are ignored too, so a test cannot wait on them through
     * this class.
     */
    @Override
    public void onAVCallReceived(QDResponseNTE_AV_SREQ responseNTEAVSREQ) {
    }

    @Override
    public void onAVCallReplied(QDResponseNTE_AV_SRET responseNTEAVSRET) {
    }

    @Override
    public void onAVMeetingReceived(QDResponseNTE_AV_MEETING responseNTEAVMEETING) {
    }

    @Override
    public void onCollectOK(String content, long time) {
    }

    @Override
    public void onCollectFailed() {
    }

    @Override
    public void onGetCollectOK() {
    }

    @Override
    public void onGetCollectFailed() {
    }

    @Override
    public void onDeleteCollectOK(int deleteTime) {
    }

    @Override
    public void onGetMessageCodeOK(String uniqueStr, String msgContent, String openData) {
    }

    @Override
    public void onGetMessageCodeFailed() {
    }

    @Override
    public void onGetEntireOrg(QDResponseNTE_GAO nte_gao) {
    }

    @Override
    public void onGetAllOrgUsers(QDResponseNTE_GOUI responseGOUI) {
    }

    /**
     * User-info, app-list and org-wide results are dropped; only the three lists above keep
     * anything.
     */
    @Override
    public void onFetchUserInfos(QDResponseGUI qdResponseGUI) {
    }

    @Override
    public void onGetAppList(QDResponseGetApp responseGetApp) {
    }

    @Override
    public void onReceived(QDResponseGRM responseGRM) {
    }

    @Override
    public void onReceiveAcked(QDResponseGSR responseGSR) {
    }

    @Override
    public void onReceiveAckFailed(QDRequestGSR requestGSR) {
    }

    @Override
    public void onGMsgRead(String ls_content, String uId) {
    }

    @Override
    public void onGMsgSendOK(QDResponseGMSG responseGMSG) {
    }

    @Override
    public void onGMsgSendFailed(String opm) {
    }

    @Override
    public void onUserInfosChangedListener(String userId, Map<String, String> userInfos) {
    }

    @Override
    public void onNoteChangedListener(String note) {
    }

    @Override
    public void onPasswordChangedListener(QDResponsePWD responsePWD) {
    }
}
