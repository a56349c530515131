/*
 * Handles the client's message traffic in both directions. The public methods turn messages,
 * revokes, signs, read marks, favorites and audio/video commands into request commands and pass
 * them to sendRequest. Replies, server pushes and returned requests all come back through process,
 * which dispatches on the command code. Personal batches go to receivePersonMsg and group batches
 * to receiveGroupMsg; both store messages, counters, conversations and contact or group changes
 * through the static database helpers, acknowledge the last message number, and then notify the
 * callback managers. Caller callbacks and pending revoke or sign requests wait in maps keyed by
 * message id until the matching reply arrives, and two flags keep at most one message pull running
 * per user or per group.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.QDClient;
import com.eldanix.base.btf.IMBTFAT;
import com.eldanix.base.btf.IMBTFItem;
import com.eldanix.base.btf.IMBTFManager;
import com.eldanix.base.btf.IMBTFText;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestCC;
import com.eldanix.base.command.request.QDRequestCDC;
import com.eldanix.base.command.request.QDRequestCGC;
import com.eldanix.base.command.request.QDRequestDC;
import com.eldanix.base.command.request.QDRequestDGM;
import com.eldanix.base.command.request.QDRequestGMSG;
import com.eldanix.base.command.request.QDRequestGOLF;
import com.eldanix.base.command.request.QDRequestGRM;
import com.eldanix.base.command.request.QDRequestGSR;
import com.eldanix.base.command.request.QDRequestMSG;
import com.eldanix.base.command.request.QDRequestOLF;
import com.eldanix.base.command.request.QDRequestRCM;
import com.eldanix.base.command.request.QDRequestSMR;
import com.eldanix.base.command.request.QDRequestSREQ;
import com.eldanix.base.command.request.QDRequestSRET;
import com.eldanix.base.command.request.param.QDParamsCC;
import com.eldanix.base.command.request.param.QDParamsCDC;
import com.eldanix.base.command.request.param.QDParamsGMSG;
import com.eldanix.base.command.request.param.QDParamsGRM;
import com.eldanix.base.command.request.param.QDParamsGSR;
import com.eldanix.base.command.request.param.QDParamsMSG;
import com.eldanix.base.command.request.param.QDParamsRCM;
import com.eldanix.base.command.request.param.QDParamsSMR;
import com.eldanix.base.command.request.param.QDParamsSREQ;
import com.eldanix.base.command.request.param.QDParamsSRET;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseCGC;
import com.eldanix.base.command.response.QDResponseFUN;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseGOLF;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.command.response.QDResponseGSR;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.command.response.QDResponseNTE_AV_MEETING;
import com.eldanix.base.command.response.QDResponseNTE_AV_SREQ;
import com.eldanix.base.command.response.QDResponseNTE_AV_SRET;
import com.eldanix.base.command.response.QDResponseNTE_GMSG;
import com.eldanix.base.command.response.QDResponseNTE_MSG;
import com.eldanix.base.command.response.QDResponseNTE_OPM;
import com.eldanix.base.command.response.QDResponseOLF;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.command.response.QDResponseSMR;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDFriendInvite;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.dao.QDGroupNotice;
import com.eldanix.base.dao.QDLinkman;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDNumber;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDFriendInviteHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDGroupMemberHelper;
import com.eldanix.base.databases.QDGroupNoticeHelper;
import com.eldanix.base.databases.QDLinkmanHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.databases.QDNumberHelper;
import com.eldanix.base.databases.QDOrderHelper;
import com.eldanix.base.interfaces.QIGMsgListener;
import com.eldanix.base.interfaces.QIMsgListener;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.listener.QDConversationCallBackManager;
import com.eldanix.base.manager.listener.QDFriendCallBackManager;
import com.eldanix.base.manager.listener.QDGroupCallBackManager;
import com.eldanix.base.manager.listener.QDMessageCallBackManager;
import com.eldanix.base.manager.listener.QDRefreshCallBackManager;
import com.eldanix.base.model.QDAVCmd;
import com.eldanix.base.model.QDCollectMessage;
import com.eldanix.base.model.QDOrder;
import com.eldanix.base.model.QDRevokeMsg;
import com.eldanix.base.notify.QDNFContact;
import com.eldanix.base.notify.QDNFFriendInvite;
import com.eldanix.base.notify.QDNFFriendRemove;
import com.eldanix.base.notify.QDNFFriendReply;
import com.eldanix.base.notify.QDNFGroupChangeOwner;
import com.eldanix.base.notify.QDNFGroupCreate;
import com.eldanix.base.notify.QDNFGroupCreateNotice;
import com.eldanix.base.notify.QDNFGroupDelete;
import com.eldanix.base.notify.QDNFGroupJoinUser;
import com.eldanix.base.notify.QDNFGroupRemoveUser;
import com.eldanix.base.notify.QDNFGroupRename;
import com.eldanix.base.notify.QDNFGroupSetManager;
import com.eldanix.base.notify.QDNFGroupSetNickName;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDSoundHelper;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QDMsgManager extends QDBaseManager implements QIGMsgListener, QIMsgListener {

    public static final String TAG = "QDMsgManager";

    /**
     * Maps the command order of a personal send to its message id, because a failed 601 response
     * is matched by order, not by id. sendMessage, revokeMessage and signForMessage add entries. A
     * successful 601 removes its entry; a failed one leaves it in place.
     */
    private Map<Integer, String> msgOrderMap = new HashMap<>();
    /**
     * Shared Gson from QDGson. It parses every JSON response body and also serializes revoke and
     * sign contents and the ack maps sent after each received batch.
     */
    private Gson gson;
    /**
     * Caller callbacks keyed by message id. sendMessage, sendGroupMsg and dropGroupMessage add
     * entries, and each entry is removed once its success or error has been delivered. When a
     * reply's id has no entry here, onSendOK, onSendFailed and their group counterparts treat the
     * reply as the result of a revoke or sign request.
     */
    private Map<String, QDResultCallBack> callBackMap = new HashMap<>();
    /**
     * A single slot shared by collectMsg and fetchCollectMsg. Each call overwrites it, so when
     * calls overlap the COMMAND_COLLECT and COMMAND_GET_COLLECT replies both go to whichever
     * callback was set last.
     */
    private QDResultCallBack collectCallBack;
    /**
     * Set when a personal pull starts from a notification. It is cleared when an RCM batch arrives
     * whose moreData is not 1, or by reset. While it is true, further NTE_MSG notifications start
     * no new pull.
     */
    private boolean isReceivePersonMsg;
    /**
     * Plays the ring in doVibrateAndRing when the SDK config enables sound.
     */
    private QDSoundHelper soundHelper;
    /**
     * Per-group version of isReceivePersonMsg. A true value means a GRM pull for that group is
     * under way, so onGroupMsgNte drops new notifications for it. A missing entry and false both
     * mean no pull is running.
     */
    private Map<String, Boolean> groupReceiveMsgMap = new HashMap<>();
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this manager. The notification handlers post their pull logic onto it, which runs the flag
     * checks and the request sends on that thread.
     */
    private Handler handler = new Handler();
    // 撤回消息
    private Map<String, QDRevokeMsg> revokeMsgMap = new HashMap<>();
    // 签章
    private Map<String, QDRevokeMsg> signMsgMap = new HashMap<>();

    /**
     * Count of items in the current personal batch that should alert the user. receivePersonMsg
     * zeroes it at the start; that method and createMsg raise it, and it is read once at the end
     * of the batch to decide whether to vibrate and ring.
     */
    private int personRemindCount = 0;
    /**
     * Same role for group batches. receiveGroupMsg zeroes it, and createGroupMsg raises it for
     * each incoming message that is not yet read.
     */
    private int groupRemindCount = 0;
    /**
     * Set by createGroupMsg when a message's content parses to at least one IMBTFAT item. It
     * triggers the alert in receiveGroupMsg even when the group's notify type alone would not.
     * Every group batch resets it.
     */
    private boolean isHaveAtMessage;


    /**
     * Builds the sound helper with the same context that is later used for network checks and for
     * the vibrator service, and loads the shared Gson once.
     */
    public QDMsgManager(QIServiceListener serviceCallBackListener, Context context) {
        super(serviceCallBackListener, context);
        soundHelper = new QDSoundHelper(context);
        gson = QDGson.getGson();
    }

    /**
     * Clears the pull flags and the pending revoke and sign requests. callBackMap, msgOrderMap and
     * collectCallBack are left untouched, so callbacks registered before a reset can still be
     * answered by later replies.
     */
    public void reset() {
        isReceivePersonMsg = false;
        groupReceiveMsgMap.clear();
        revokeMsgMap.clear();
        signMsgMap.clear();
    }

    /**
     * Delegates to reset, so exiting clears exactly the same state.
     */
    public void exit() {
        reset();
    }

    /**
     * 设置消息的已读状态
     *
     * @param chatId
     * @param message
     */
    public void setMsgRead(String chatId, QDMessage message) {
        // Builds an SMR read receipt from the message's cid, cdata, ctype, subject and both number
        // fields, with chatId as the sender. No callback is kept. The reply comes back in process
        // under COMMAND_SMR, and a returned request goes to onReceiveAckFailed.
        QDParamsSMR paramsSMR = new QDParamsSMR();
        paramsSMR.setCid(message.getCid());
        paramsSMR.setMsgId(message.getMsgId());
        paramsSMR.setMsgNum(message.getMsgNumber());
        paramsSMR.setCdata(message.getCdata());
        paramsSMR.setCtype(message.getCtype());
        paramsSMR.setSender(chatId);
        paramsSMR.setSubject(message.getSubject());
        paramsSMR.setSenderMsgNum(message.getSenderMsgNumber());
        QDRequestSMR requestSMR = new QDRequestSMR(paramsSMR);
        sendRequest(requestSMR);

    }

    /**
     * 设置群消息已读
     */
    public void setGMsgRead(String groupId) {
        // The read mark is the counter stored for this group under type 1001, the one
        // receiveGroupMsg writes from the last message of each batch. If no counter is stored yet,
        // no request is built and the call has no effect.
        QDParamsGSR paramsGSR = new QDParamsGSR();
        QDNumber number = QDNumberHelper.getNumberByIdAndType(groupId, 1001);
        if (number != null) {
            paramsGSR.setGroupId(groupId);
            paramsGSR.setMsgNumber(number.getNumber());
            QDRequestGSR requestGSR = new QDRequestGSR(paramsGSR);
            sendRequest(requestGSR);
        }
    }

    /**
     * 发送个人消息
     *
     * @param message
     * @param callBack
     */
    public void sendMessage(QDMessage message, QDResultCallBack callBack) {
        // Offline or without a network, the callback fails at once with the message id. No request
        // is built and nothing is put in msgOrderMap or callBackMap, so no reply will arrive for
        // it later.
        if (!QDClient.getInstance().isOnline() || !QDUtil.isNetworkAvailable(context)) {
            callBack.onError(message.getMsgId());
            return;
        }

        final QDParamsMSG paramsMSG = new QDParamsMSG();
        paramsMSG.setReceiverId(message.getReceiverId());
        paramsMSG.setReceiverName(message.getReceiverName());
        paramsMSG.setSubject(message.getSubject());
        paramsMSG.setMsgId(message.getMsgId());
        paramsMSG.setMsgFlag(message.getMsgFlag() + "");
        paramsMSG.setMsgType(message.getMsgType());
        paramsMSG.setExtData(message.getExtData());
        paramsMSG.setContent(message.getContent());
        paramsMSG.setAttachments(message.getAttachment());
        paramsMSG.setContentType(message.getContentType());
        paramsMSG.setAvatar(message.getAvatar());
        QDRequestMSG requestMSG = new QDRequestMSG(paramsMSG);
        msgOrderMap.put(requestMSG.getHead().getCmdOrder(), message.getMsgId());
        // Registered before sendRequest so that the reply can always find its callback. onSendOK
        // removes the entry on success and onSendFailed removes it on failure.
        this.callBackMap.put(message.getMsgId(), callBack);
        sendRequest(requestMSG);
    }

    /**
     * 发送群消息
     *
     * @param msg
     * @param callBack
     */
    public void sendGroupMsg(QDMessage msg, QDResultCallBack callBack) {
        // Uses the same offline check as sendMessage. No command order is recorded: a failed group
        // reply carries the message id in its body, and a returned request carries it in its
        // params, so onGMsgSendFailed can always work from the id.
        if (!QDClient.getInstance().isOnline() || !QDUtil.isNetworkAvailable(context)) {
            callBack.onError(msg.getMsgId());
            return;
        }

        QDParamsGMSG paramsGMSG = new QDParamsGMSG();
        paramsGMSG.setAttachments(msg.getAttachment());
        paramsGMSG.setContent(msg.getContent());
        paramsGMSG.setContentType(msg.getContentType());
        paramsGMSG.setExtData(msg.getExtData());
        paramsGMSG.setGroupID(msg.getGroupId());
        paramsGMSG.setMsgFlag(msg.getMsgFlag() + "");
        paramsGMSG.setMsgID(msg.getMsgId());
        paramsGMSG.setSubject(msg.getSubject());
        paramsGMSG.setMsgType(msg.getMsgType());
        paramsGMSG.setAtData(msg.getAtData());
        paramsGMSG.setAvatar(msg.getAvatar());

        // Keyed by message id so that onGMsgSendOK or onGMsgSendFailed can resolve it when the
        // GMSG reply arrives.
        callBackMap.put(msg.getMsgId(), callBack);


        QDRequestGMSG requestGMSG = new QDRequestGMSG(paramsGMSG);
        sendRequest(requestGMSG);
    }

    /**
     * 收藏消息
     *
     * @param collectMessage
     * @param callBack
     */
    public void collectMsg(QDCollectMessage collectMessage, QDResultCallBack callBack) {
        // Copies the favorite's fields into a CC request. Only one collect callback is held at a
        // time; the COMMAND_COLLECT reply calls it with true on success or an empty error string
        // on failure.
        QDParamsCC paramsCC = new QDParamsCC();
        paramsCC.setContent(collectMessage.getContent());
        paramsCC.setContentType(collectMessage.getContentType());
        paramsCC.setFileIds(collectMessage.getFileIds());
        paramsCC.setMsgId(collectMessage.getMsgId());
        paramsCC.setSenderId(collectMessage.getSenderId());
        paramsCC.setSenderName(collectMessage.getSenderName());
        paramsCC.setSource(collectMessage.getSource());
        paramsCC.setMsgType(collectMessage.getMsgType());

        collectCallBack = callBack;
        QDRequestCC requestCC = new QDRequestCC(paramsCC);
        sendRequest(requestCC);
    }

    /**
     * 获取收藏消息
     *
     * @param callBack
     */
    public void fetchCollectMsg(QDResultCallBack callBack) {
        // The COMMAND_GET_COLLECT reply converts each returned item into a QDCollectMessage and
        // passes the list to this callback. An empty body yields an empty list, and a failed reply
        // yields an empty error string.
        this.collectCallBack = callBack;
        QDRequestCGC requestCGC = new QDRequestCGC();
        sendRequest(requestCGC);
    }

    /**
     * 清除收藏
     *
     * @param guid
     */
    public void deleteCollectMsg(String guid) {
        // Sends the delete by guid without registering a callback, so this manager reports nothing
        // back to the caller about the result.
        QDParamsCDC paramsCDC = new QDParamsCDC();
        paramsCDC.setId(guid);
        QDRequestCDC requestCDC = new QDRequestCDC(paramsCDC);
        sendRequest(requestCDC);
    }

    /**
     * 撤回消息 个人
     */
    public void revokeMessage(QDRevokeMsg revokeMsg) {
        // A revoke travels as an ordinary personal MSG command whose content is the JSON form of
        // the revoke content, which holds the id of the message being revoked. No callback is
        // registered, so onSendOK and onSendFailed recognize the reply as a revoke result by the
        // missing callBackMap entry.
        QDParamsMSG paramsMSG = new QDParamsMSG();
        paramsMSG.setReceiverId(revokeMsg.getRecvId());
        paramsMSG.setReceiverName(revokeMsg.getRecvName());
        paramsMSG.setSubject(revokeMsg.getSubject());
        paramsMSG.setMsgId(revokeMsg.getMsgId());
        paramsMSG.setMsgFlag(revokeMsg.getMsgFlag() + "");
        paramsMSG.setMsgType(revokeMsg.getMsgType());
        paramsMSG.setExtData(revokeMsg.getExtData());
        paramsMSG.setContent(gson.toJson(revokeMsg.getContent()));
        paramsMSG.setAttachments(revokeMsg.getAttachments());
        paramsMSG.setContentType(revokeMsg.getContentType());
        // Keyed by the revoke request's own msg id. onSendOK looks up the same id from the MSG
        // reply, then uses the content's msg id to mark the original message.
        revokeMsgMap.put(revokeMsg.getMsgId(), revokeMsg);
        QDRequestMSG requestMSG = new QDRequestMSG(paramsMSG);
        msgOrderMap.put(requestMSG.getHead().getCmdOrder(), revokeMsg.getMsgId());
        sendRequest(requestMSG);
    }

    /**
     * 签章
     *
     * @param revokeMsg
     */
    public void signForMessage(QDRevokeMsg revokeMsg) {
        // Built exactly like revokeMessage but parked in signMsgMap. On success onSendOK marks the
        // referenced message as signed through updateSignMessage and sends no onRevokeMsg notice.
        // On failure onSendFailed drops the entry and reports through onRevokeMsg like a failed
        // revoke.
        QDParamsMSG paramsMSG = new QDParamsMSG();
        paramsMSG.setReceiverId(revokeMsg.getRecvId());
        paramsMSG.setReceiverName(revokeMsg.getRecvName());
        paramsMSG.setSubject(revokeMsg.getSubject());
        paramsMSG.setMsgId(revokeMsg.getMsgId());
        paramsMSG.setMsgFlag(revokeMsg.getMsgFlag() + "");
        paramsMSG.setMsgType(revokeMsg.getMsgType());
        paramsMSG.setExtData(revokeMsg.getExtData());
        paramsMSG.setContent(gson.toJson(revokeMsg.getContent()));
        paramsMSG.setAttachments(revokeMsg.getAttachments());
        paramsMSG.setContentType(revokeMsg.getContentType());
        signMsgMap.put(revokeMsg.getMsgId(), revokeMsg);
        QDRequestMSG requestMSG = new QDRequestMSG(paramsMSG);
        msgOrderMap.put(requestMSG.getHead().getCmdOrder(), revokeMsg.getMsgId());
        sendRequest(requestMSG);
    }

    /**
     * 撤回群消息
     *
     * @param revokeMsg
     */
    public void revokeGMessage(QDRevokeMsg revokeMsg) {
        // A group revoke is sent as a GMSG command with no callback and no order record.
        // onGMsgSendOK resolves it through revokeMsgMap, and onGMsgSendFailed reports a failed
        // revoke for any id that has no callback. Unlike sendGroupMsg, no avatar or at data is
        // copied.
        QDParamsGMSG paramsGMSG = new QDParamsGMSG();
        paramsGMSG.setAttachments(revokeMsg.getAttachments());
        paramsGMSG.setContent(gson.toJson(revokeMsg.getContent()));
        paramsGMSG.setContentType(revokeMsg.getContentType());
        paramsGMSG.setExtData(revokeMsg.getExtData());
        paramsGMSG.setGroupID(revokeMsg.getGroupId());
        paramsGMSG.setMsgFlag(revokeMsg.getMsgFlag() + "");
        paramsGMSG.setMsgID(revokeMsg.getMsgId());
        paramsGMSG.setSubject(revokeMsg.getSubject());
        paramsGMSG.setMsgType(revokeMsg.getMsgType());
        revokeMsgMap.put(revokeMsg.getMsgId(), revokeMsg);
        QDRequestGMSG requestGMSG = new QDRequestGMSG(paramsGMSG);
        sendRequest(requestGMSG);
    }



    /**
     * Requests the personal offline messages. The COMMAND_OLF reply goes to onFetchOfflineMsg,
     * which processes the batch with isOlf set, so ordinary messages whose ids getPersonOutMessage
     * returns are not added again.
     */
    public void fetchOfflineMsg() {
        QDRequestOLF requestOLF = new QDRequestOLF();
        sendRequest(requestOLF);
    }
    /**
     * 获取群离线历史消息
     */
    public void fetchGOfflineMsg() {
        // The COMMAND_GOLF reply is a list of per-group batches. Each non-empty batch goes through
        // receiveGroupMsg in offline mode together with that group's current message number.
        QDRequestGOLF requestGOLF = new QDRequestGOLF();
        sendRequest(requestGOLF);
    }

    /**
     * 视频请求
     *
     * @param avCmd
     */
    public void sendAVRequest(QDAVCmd avCmd) {
        // Copies the audio/video command into an SREQ request. Nothing is kept for a reply;
        // incoming audio/video notifications are handled separately in process and posted to
        // EventBus.
        QDParamsSREQ paramsSREQ = new QDParamsSREQ();
        paramsSREQ.setCmdName(avCmd.getCmdName());
        paramsSREQ.setContent(avCmd.getBody());
        paramsSREQ.setContentType(avCmd.getContentType());
        paramsSREQ.setGuid(avCmd.getGuid());
        paramsSREQ.setReceiveID(avCmd.getReceiverID());
        paramsSREQ.setReceiveSSID(avCmd.getReceiverSSID());
        paramsSREQ.setSubject(avCmd.getSubject());
        QDRequestSREQ requestSREQ = new QDRequestSREQ(paramsSREQ);
        sendRequest(requestSREQ);
    }

    /**
     * 视频响应
     *
     * @param avCmd
     */
    public void sendAVResponse(QDAVCmd avCmd) {
        // Builds the SRET answer. Unlike sendAVRequest it also carries the reason and the receiver
        // platform, and the return code is sent as its decimal string.
        QDParamsSRET paramsSRET = new QDParamsSRET();
        paramsSRET.setCmdName(avCmd.getCmdName());
        paramsSRET.setContent(avCmd.getBody());
        paramsSRET.setSubject(avCmd.getSubject());
        paramsSRET.setReceiveID(avCmd.getReceiverID());
        paramsSRET.setGuid(avCmd.getGuid());
        paramsSRET.setContentType(avCmd.getContentType());
        paramsSRET.setnReturn(avCmd.getnReturn() + "");
        paramsSRET.setReason(avCmd.getReason());
        paramsSRET.setReceivePlatForm(avCmd.getPlatForm());
        paramsSRET.setReceiveSSID(avCmd.getReceiverSSID());
        QDRequestSRET requestSRET = new QDRequestSRET(paramsSRET);
        sendRequest(requestSRET);
    }

    /**
     * 删除群消息
     *
     * @param message
     */
    public void dropGroupMessage(QDMessage message, QDResultCallBack callBack) {
        // The callback is keyed by message id and resolved under COMMAND_DGM. On success the local
        // copy of the message is deleted before the callback receives true; on failure the
        // callback gets an empty error string. The entry is removed in both cases.
        callBackMap.put(message.getMsgId(), callBack);
        QDRequestDGM requestDGM = new QDRequestDGM(message);
        sendRequest(requestDGM);
    }

    /**
     * 删除会话
     *
     * @param content
     */
    public void deleteConversation(String content) {
        // Passes the caller-built content string straight into the DC request. Nothing is deleted
        // locally here; local conversation removal happens when a conversion_delete notice arrives
        // in a personal batch.
        QDRequestDC requestDC = new QDRequestDC(content);
        sendRequest(requestDC);
    }

    /**
     * Dispatches one command by its code. A QDResponse is a reply or push from the server. A
     * QDRequest handed back here is treated as a failure of that request. Cases that return true
     * end handling there, while cases that break and all unknown codes reach the final return
     * false.
     */
    @Override
    public boolean process(QDBaseCommand command) {
        if (command instanceof QDResponse) {
            QDResponse response = (QDResponse) command;
            short codeName = response.getCmdCode();
            switch (codeName) {
                // 收到群消息发送反馈（STUS群消息发送返回）
                case QDCmdCode.COMMAND_GMSG:
                    QDResponseGMSG msg = gson.fromJson(response.getContent(), QDResponseGMSG.class);
                    // isCorrect serves as the success flag. On failure only the message id from
                    // the body is used.
                    if (response.isCorrect()) {
                        onGMsgSendOK(msg);
                    } else {
                        String msgID = msg.getMsgId();
                        onGMsgSendFailed(msgID);
                    }
                    return true; // 消息处理完毕
                case QDCmdCode.COMMAND_GRM:  // 收到群消息推送
                    // QDCmdUtil.parseCmdContent supplies the content string to parseJson. The
                    // parsed batch goes through onReceived, which stores it and may chain another
                    // GRM pull when moreData is 1.
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        public void parseJson(String content) {
                            QDResponseGRM responseGRM = gson.fromJson(content, QDResponseGRM.class);
                            onReceived(responseGRM);
                        }
                    });
                    return true; // 消息处理完毕
                // 群离线历史消息
                case QDCmdCode.COMMAND_GOLF:
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        @Override
                        public void parseJson(String jsonString) {
                            // The body is a JSON array with one result per group. Groups whose
                            // list is null or empty are skipped entirely, so their read state,
                            // counter and conversation stay unchanged.
                            List<QDResponseGOLF> list = gson.fromJson(jsonString,
                                    new TypeToken<List<QDResponseGOLF>>() {
                                    }.getType());
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                QDResponseGOLF rg = list.get(i);
                                List<QDResponseGRM.ListBean> rgList = rg.getList();
                                if (rgList != null && rgList.size() != 0) {
                                    String gid = rg.getGroupId();
                                    int curNum = rg.getCurMsgNum();
                                    // curNum is passed through unchanged. In offline mode
                                    // receiveGroupMsg marks messages numbered at or below it as
                                    // read, unless curNum is 0.
                                    receiveGroupMsg(gid, rgList, curNum, true);
                                }
                            }
                        }
                    });
                    break;
                // 收取离线消息 反馈
                case QDCmdCode.COMMAND_OLF:
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        public void parseJson(String content) {
                            QDResponseOLF responseOLF = gson.fromJson(content, QDResponseOLF.class);
                            onFetchOfflineMsg(responseOLF);
                        }
                    });
                    break;
                // 个人消息推送
                case QDCmdCode.COMMAND_RCM:
                    // Reply to an RCM pull. onReceived drops batches addressed to another user id
                    // and requests the next page while moreData is 1.
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                        public void parseJson(String content) {
                            QDResponseRCM responseRCM = gson.fromJson(content, QDResponseRCM.class);
                            onReceived(responseRCM);
                        }
                    });
                    return true; // 消息处理完毕
                // 消息发送反馈（STUS消息已收到消息）
                case QDCmdCode.COMMAND_MSG:
                    int orderNum = response.getHead().getCmdOrder();
                    QDResponseMSG res = gson.fromJson(response.getContent(), QDResponseMSG.class);
                    if (response.isCorrect()) {
                        onSendOK(res);
                        msgOrderMap.remove(orderNum);
                    } else {
                        // The id comes from msgOrderMap, where every 601 send records its order.
                        String msgID = msgOrderMap.get(orderNum);
                        onSendFailed(msgID);
                    }
                    return true; // 消息处理完毕
                // 收到消息发送回执（STUS消息已发送消息）
                case QDCmdCode.COMMAND_SMR:
                    // Only a successful read-receipt reply is forwarded. A failed reply is
                    // consumed here with no further action; a request that comes back is handled
                    // in the QDRequest branch below.
                    QDResponseSMR smr = gson.fromJson(response.getContent(), QDResponseSMR.class);
                    if (response.isCorrect()) {
                        onReceiveAcked(smr);
                    }
                    return true; // 消息处理完毕
                // 收到群消息发送回执（STUS消息已发送消息）
                case QDCmdCode.COMMAND_GSR:

                    // The group read-receipt reply is consumed without further work.
                    return true; // 消息处理完毕
                case QDCmdCode.COMMAND_FUN:
                    QDResponseFUN fun = gson.fromJson(response.getContent(), QDResponseFUN.class);
                    break;
                // 发送收藏消息反馈
                case QDCmdCode.COMMAND_COLLECT:
                    // Reports through the shared collectCallBack: true on success, an empty string
                    // on failure.
                    if (response.isCorrect()) {
                        collectCallBack.onSuccess(true);
                    } else {
                        collectCallBack.onError("");
                    }
                    return true;
                // 获取收藏消息反馈
                case QDCmdCode.COMMAND_GET_COLLECT:
                    // On success each list bean is copied field by field into a QDCollectMessage,
                    // keeping the server's order. The list is handed to collectCallBack only after
                    // all beans are converted.
                    if (response.isCorrect()) {
                        QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {
                            @Override
                            public void parseJson(String jsonString) {
                                List<QDCollectMessage> list = new ArrayList<>();
                                if (TextUtils.isEmpty(jsonString)) {
                                    collectCallBack.onSuccess(list);
                                    return;
                                }
                                QDResponseCGC responseCGC = gson.fromJson(jsonString, QDResponseCGC.class);
                                List<QDResponseCGC.ListBean> listBeans = responseCGC.getList();
                                for (QDResponseCGC.ListBean listBean : listBeans) {
                                    QDCollectMessage message = new QDCollectMessage();
                                    message.setSource(listBean.getSource());
                                    message.setGid(listBean.getGid());
                                    message.setSenderName(listBean.getSenderName());
                                    message.setSenderId(listBean.getSenderId());
                                    message.setCreateDate(listBean.getCreateDate());
                                    message.setMsgId(listBean.getMsgId());
                                    message.setContentType(listBean.getContentType());
                                    message.setContent(listBean.getContent());
                                    message.setMsgType(listBean.getMsgType());
                                    list.add(message);
                                }

                                collectCallBack.onSuccess(list);
                            }
                        });

                    } else {
                        // 获取收藏消息失败
                        collectCallBack.onError("");
                    }
                    break;
                //删除收藏消息反馈
                case QDCmdCode.COMMAND_DGM:
                    // Resolves dropGroupMessage. On success the id is read from the JSON body's
                    // msgid field and the stored message is deleted. On failure the id comes from
                    // the response's msgid property instead. In both cases the callback entry is
                    // removed after it is called.
                    if (response.isCorrect()) {
                        JsonObject jsonObject = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                        String msgId = jsonObject.get("msgid").getAsString();
                        QDMessageHelper.deleteMessageById(msgId);

                        if (callBackMap.get(msgId) != null) {
                            callBackMap.get(msgId).onSuccess(true);
                        }
                        callBackMap.remove(msgId);
                    } else {
                        String msgId = response.getProp("msgid");
                        if (callBackMap.get(msgId) != null) {
                            callBackMap.get(msgId).onError("");
                        }
                        callBackMap.remove(msgId);
                    }
                    break;
                // 视频通知
                case QDCmdCode.COMMAND_NTE_AV_SREQ:
                case QDCmdCode.COMMAND_NTF_GMEETING:
                    // Both codes share one handler. The notification's ack string is sent back
                    // first, then the command it carries is posted to EventBus through
                    // onAVCallReceived.
                    QDResponseNTE_AV_SREQ sreq = new QDResponseNTE_AV_SREQ(response);
                    String ackSreq = sreq.getAck();
                    replyNTEAck(ackSreq);
                    onAVCallReceived(sreq);
                    return true;
                case QDCmdCode.COMMAND_NTE_AV_SRET:
                    QDResponseNTE_AV_SRET sret = new QDResponseNTE_AV_SRET(response);
                    String sretAck = sret.getAck();
                    replyNTEAck(sretAck);
                    onAVCallReplied(sret);
                    return true; // 消息处理完毕
                case QDCmdCode.COMMAND_NTE_AV_PLATFORM_RET:
                    // Posts the plain string avCmd as the event, so only EventBus subscribers that
                    // accept a String receive it.
                    EventBus.getDefault().post("avCmd");
                    break;
                // 收到的个人消息，需要确认
                case QDCmdCode.COMMAND_NTE_MSG:
                    // A push saying personal messages are waiting. onNormalMsgNte turns it into an
                    // RCM pull unless one is already running.
                    final QDResponseNTE_MSG nte_msg = gson.fromJson(response.getContent(), QDResponseNTE_MSG.class);
                    onNormalMsgNte(nte_msg);
                    return true; // 消息处理完毕
                // 消息已读回执（STUS OPM消息通知）
                case QDCmdCode.COMMAND_NTE_OPM:
                    // The other side's read notice. onSendAcked passes the user id, message number
                    // and truncated open time to the message helper and notifies onMsgReaded.
                    QDResponseNTE_OPM nte_opm = gson.fromJson(response.getContent(), QDResponseNTE_OPM.class);
                    onSendAcked(nte_opm);
                    return true; // 消息处理完毕
                case QDCmdCode.COMMAND_NTE_POPM:
                    // Marks the messages from senderid up to msgnum as read locally, then
                    // refreshes the conversation list. Both fields are read with get, which
                    // returns null when a key is absent, so the getAs call that follows would then
                    // throw.
                    String content = response.getContent();
                    JsonObject jsonObject = gson.fromJson(content, JsonObject.class);
                    int msgnum = jsonObject.get("msgnum").getAsInt();
                    final String senderid = jsonObject.get("senderid").getAsString();
                    QDMessageHelper.setMessageReadWithUserIdAndMsgNum(senderid, msgnum);
                    QDConversationCallBackManager.getInstance().updateConversation();
                    return true;
                case QDCmdCode.COMMAND_NTE_GMSG:
                    // Group version of NTE_MSG. Only the group id is used, and onGroupMsgNte
                    // starts a GRM pull for it unless one is in progress.
                    final QDResponseNTE_GMSG nte_gmsg = gson.fromJson(response.getContent(), QDResponseNTE_GMSG.class);
                    final String groupId = nte_gmsg.getGroupId();
                    onGroupMsgNte(groupId);
                    return true;
                case QDCmdCode.COMMAND_NTE_PGOPM:
                    // Marks every local message of the group as read, without looking at any
                    // number in the body, then refreshes conversations.
                    final String groupContent = response.getContent();
                    JsonObject gsrJson = gson.fromJson(groupContent, JsonObject.class);
                    QDMessageHelper.setMessageReadWithGroupId(gsrJson.get("groupid").getAsString());
                    QDConversationCallBackManager.getInstance().updateConversation();
                    break;
            }
        } else if (command instanceof QDRequest) {
            // Every code handled in this branch is taken as a failed request. Personal and group
            // sends are failed by the id in their own params, so no msgOrderMap lookup is needed;
            // an SMR request goes to onReceiveAckFailed.
            QDRequest request = (QDRequest) command;
            short codeName = request.getCmdCode();
            switch (codeName) {
                // 消息发送失败
                case QDCmdCode.COMMAND_MSG:
                    QDRequestMSG msg = (QDRequestMSG) request;
                    String msgID = msg.getParamsMSG().getMsgId();
                    onSendFailed(msgID);
                    return true; // 消息处理完毕
                // 群消息发送失败
                case QDCmdCode.COMMAND_GMSG:
                    QDRequestGMSG gmsg = (QDRequestGMSG) request;
                    String gmsgID = gmsg.getParamsGMSG().getMsgID();
                    onGMsgSendFailed(gmsgID);
                    return true; // 消息处理完毕
                case QDCmdCode.COMMAND_GRM:
                    onGetMsgFailed(request);
                    return true;
                // 个人消息推送
                case QDCmdCode.COMMAND_RCM:
                    onGetMsgFailed(request);
                    return true;
                case QDCmdCode.COMMAND_SMR:
                    QDRequestSMR requestSMR = (QDRequestSMR) request;
                    onReceiveAckFailed(requestSMR);
                    return true;
            }
        }

        return false;
    }

    private void onGetMsgFailed(QDRequest request) {

    }

    /**
     * 个人消息提醒
     *
     * @param nte_msg
     */
    private void onNormalMsgNte(final QDResponseNTE_MSG nte_msg) {
        // Posted with zero delay, so the flag check and the pull run on the handler's thread after
        // the current dispatch has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only one personal pull runs at a time. The flag stays set until a batch with
                // moreData other than 1 arrives, so a burst of notifications produces a single
                // pull.
                if (isReceivePersonMsg) {
                    return;
                }

                isReceivePersonMsg = true;
                QDParamsRCM paramsRCM = new QDParamsRCM();
                paramsRCM.setMsgId(nte_msg.getMsgId());
                paramsRCM.setCid(nte_msg.getCid());
                paramsRCM.setCtype(nte_msg.getCtype());
                paramsRCM.setCdata(nte_msg.getCdata());
                // The pull starts from the counter stored for the login user under type 1000, or
                // from 0 when no counter is stored. receivePersonMsg advances that counter to the
                // last number of each batch it processes.
                QDNumber number = QDNumberHelper.getNumberByIdAndType(QDIMClient.getInstance().getLoginInfo().getUserID(),
                        1000);
                if (number == null) {
                    paramsRCM.setMsgNum(0);
                } else {
                    paramsRCM.setMsgNum(number.getNumber());
                }

                QDRequestRCM rcm = new QDRequestRCM(paramsRCM);
                sendRequest(rcm);
            }
        }, 0);
    }

    /**
     * 群消息提醒
     *
     * @param groupId
     */
    private void onGroupMsgNte(final String groupId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing entry and false both mean no pull is running. True means one is, and
                // this notification is dropped.
                if (groupReceiveMsgMap.get(groupId) != null && groupReceiveMsgMap.get(groupId)) {
                    return;
                }

                groupReceiveMsgMap.put(groupId, true);
                QDParamsGRM paramsGRM = new QDParamsGRM();
                paramsGRM.setGroupID(groupId);
                // The pull starts from the group's stored counter under type 1001, or from 0 when
                // none is stored.
                QDNumber number = QDNumberHelper.getNumberByIdAndType(groupId, 1001);
                if (number == null) {
                    paramsGRM.setMsgNum(0);
                } else {
                    paramsGRM.setMsgNum(number.getNumber());
                }

                QDRequestGRM grm = new QDRequestGRM(paramsGRM);
                sendRequest(grm);
            }
        }, 0);
    }

    /**
     * 获取离线消息
     */
    private void onFetchOfflineMsg(QDResponseOLF olf) {
        // Offline batches skip the user id check that onReceived makes and are processed with
        // isOlf true, which filters ordinary messages against getPersonOutMessage.
        receivePersonMsg(olf.getList(), olf.getUserId(), true);
    }

    @Override
    public void onReceived(QDResponseRCM rcm) {
        // A batch whose user id differs from the login user, ignoring case, is dropped before any
        // processing, and isReceivePersonMsg keeps its value.
        if (!rcm.getUserId().equalsIgnoreCase(QDIMClient.getInstance().getLoginInfo().getUserID())) {
            return;
        }

        receivePersonMsg(rcm.getList(), rcm.getUserId());

        // moreData 1 means another page is waiting. The next RCM pull reuses the first bean's id
        // and cid fields, but its number comes from the counter that receivePersonMsg just set to
        // this batch's last message. For example, a batch ending at number 120 makes the next pull
        // ask with 120.
        if (rcm.getMoreData() == 1) {
            QDResponseRCM.ListBean lm = rcm.getList().get(0);
            QDParamsRCM paramsRCM = new QDParamsRCM();
            paramsRCM.setMsgId(lm.getMsgId());
            paramsRCM.setCid(lm.getCid());
            paramsRCM.setCtype(lm.getCtype());
            paramsRCM.setCdata(lm.getCdata());
            QDNumber number = QDNumberHelper.getNumberByIdAndType(QDIMClient.getInstance().getLoginInfo().getUserID(),
                    1000);
            if (number == null) {
                paramsRCM.setMsgNum(0);
            } else {
                paramsRCM.setMsgNum(number.getNumber());
            }
            QDRequestRCM rcmRequest = new QDRequestRCM(paramsRCM);
            sendRequest(rcmRequest);
        } else {
            // Only the final page clears the flag, which lets the next NTE_MSG notification start
            // a new pull.
            isReceivePersonMsg = false;
        }
    }

    /**
     * 接收个人消息
     *
     * @param beanList
     * @param userId
     */
    private void receivePersonMsg(List<QDResponseRCM.ListBean> beanList, String userId) {
       // Live pushes are processed with isOlf false, so no stored-id filtering takes place.
       receivePersonMsg(beanList, userId, false);
    }

    /**
     * Processes one personal batch in bean order. First the last message number is stored and
     * acknowledged. Then each bean is handled by its ctype: notify beans change contacts, friends,
     * groups or orders directly, app beans update orders or add app messages, mass beans are
     * collected apart, and user beans become messages with conversation rows. Messages are
     * inserted and reported before the conversation rows, and the alert plays at most once per
     * batch.
     */
    private void receivePersonMsg(List<QDResponseRCM.ListBean> beanList, String userId, boolean isOlf) {
        // Reset at the start of every batch, so the alert decision reflects this batch only.
        personRemindCount = 0;

        List<String> idList = null;
        // In offline mode, ids are fetched with getPersonOutMessage for the login user's stored
        // counter. Further down, ordinary user messages whose ids are in this list are not added.
        if (isOlf) {
            QDNumber number = QDNumberHelper.getNumberByIdAndType(QDClient.getInstance().getLoginInfo().getUserID(),
                    1000);
            int msgNum = 0;
            if (number != null) {
                msgNum = number.getNumber();
            }
            idList = QDMessageHelper.getPersonOutMessage(userId, msgNum);
        }

        // 更新消息数量
        if (beanList.size() != 0) {
            // The last bean is taken as the highest number. A batch numbered 101 to 120 stores 120
            // under type 1000 and acknowledges 120. An empty batch sends no ack and leaves the
            // counter unchanged.
            QDResponseRCM.ListBean listBean = beanList.get(beanList.size() - 1);
            int maxNumber = listBean.getMsgNum();
            QDNumber number = new QDNumber();
            number.setId(userId);
            number.setNumber(maxNumber);
            number.setType(1000);
            QDNumberHelper.insertNumber(number);
            // The ack repeats the last bean's cid, ctype and cdata next to msgnum and is
            // serialized by Gson into one JSON object.
            Map<String, Object> map = new HashMap<>();
            map.put("msgnum", maxNumber);
            map.put("cid", listBean.getCid());
            map.put("ctype", listBean.getCtype());
            map.put("cdata", listBean.getCdata());
            replyMsgAck(gson.toJson(map));
        }

        // Pinned conversation ids are loaded once per batch. Each conversation row built here is
        // written with isTop 1 only when its id appears in this list, and with 0 otherwise.
        List<String> topIDList = QDConversationHelper.getTopConversationList();

        // msgList collects messages for both insertion and the UI. massMessageList keeps
        // CTYPE_MUSER messages apart, so they can be merged by cdata before the UI sees them.
        // conversationList rows are inserted together at the end.
        List<QDMessage> msgList = new ArrayList<>();
        List<QDConversation> conversationList = new ArrayList<>();
        List<QDMessage> massMessageList = new ArrayList<>();


        int size = beanList.size();
        for (int i = 0; i < size; i++) {
            QDResponseRCM.ListBean listBean = beanList.get(i);

            int ctype = listBean.getCtype();
            // A notify bean carries JSON content whose optype selects the change. A missing optype
            // gives an empty string from getOpType, which matches no case, so the bean is ignored.
            if (ctype == QDMessage.CTYPE_NOTIFY) {
                JsonObject jsonObject = (JsonObject) listBean.getContent();
                String opType = getOpType(jsonObject);
                switch (opType) {
                    case "group_notifytype":
                        // Applies only to groups already stored locally. receiveGroupMsg later
                        // reads the new notify type to decide whether that group's messages ring.
                        String notifyGroupId = jsonObject.get("id").getAsString();
                        QDGroup notifyGroup = QDGroupHelper.getGroupById(notifyGroupId);
                        if (notifyGroup != null) {
                            notifyGroup.setNotifyType(jsonObject.get("notify_type").getAsInt());
                            QDGroupHelper.updateGroup(notifyGroup);
                            QDGroupCallBackManager.getInstance()
                                    .groupNoticeTypeChange(notifyGroupId, notifyGroup.getNotifyType());
                        }
                        break;
                    case "contact_add":
                        // Every contact notice refreshes listeners right away rather than once per
                        // batch.
                        QDNFContact qdnfContact = gson.fromJson(jsonObject.toString(), QDNFContact.class);
                        QDLinkman linkman = new QDLinkman();
                        linkman.setId(qdnfContact.getId());
                        linkman.setIcon(qdnfContact.getAvatar());
                        linkman.setName(qdnfContact.getName());
                        linkman.setMobile(qdnfContact.getMobile());
                        linkman.setNameSP(qdnfContact.getNameSP());
                        linkman.setNameAP(qdnfContact.getNameAP());
                        linkman.setNote(qdnfContact.getIntro());
                        QDLinkmanHelper.insertLinkman(linkman);
                        QDRefreshCallBackManager.getInstance().refresh();
                        break;
                    case "contact_addmore":
                        TypeToken<List<QDNFContact>> cTypeToken = new TypeToken<List<QDNFContact>>() { };
                        // The userinfos array is converted with a TypeToken and inserted as a
                        // single list, followed by one refresh.
                        List<QDNFContact> qdnfContactList = gson.fromJson(jsonObject.getAsJsonArray("userinfos").toString(),
                                cTypeToken.getType());
                        List<QDLinkman> linkmanList = new ArrayList<>();
                        for (QDNFContact c : qdnfContactList) {
                            QDLinkman linkman1 = new QDLinkman();
                            linkman1.setId(c.getId());
                            linkman1.setIcon(c.getAvatar());
                            linkman1.setName(c.getName());
                            linkman1.setMobile(c.getMobile());
                            linkman1.setNameSP(c.getNameSP());
                            linkman1.setNameAP(c.getNameAP());
                            linkman1.setNote(c.getIntro());
                            linkmanList.add(linkman1);
                        }

                        QDLinkmanHelper.insertLinkmanList(linkmanList);
                        QDRefreshCallBackManager.getInstance().refresh();
                        break;
                    case "contact_removed":
                        QDNFContact qdnfContactRemove = gson.fromJson(jsonObject.toString(), QDNFContact.class);
                        QDLinkmanHelper.deleteLinkmanById(qdnfContactRemove.getId());
                        QDRefreshCallBackManager.getInstance().refresh();
                        break;
                    case "friend_invite":
                        // An invite whose id equals the login user is skipped. Only invites from
                        // other users are stored and counted toward the alert.
                        QDNFFriendInvite friendInvite = gson.fromJson(jsonObject.toString(), QDNFFriendInvite.class);
                        if (!friendInvite.getId().equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())) {
                            personRemindCount++;
                            createFriendInvite(friendInvite);
                        }
                        break;
                    case "friend_reply":
                        QDNFFriendReply friendReply = gson.fromJson(jsonObject.toString(), QDNFFriendReply.class);
                        // createFriend runs for every reply, so the stored invite is always
                        // updated. The notice message and the conversation row are added only for
                        // an agreement from a user other than the login user.
                        createFriend(friendReply);
                        if (friendReply.getReplyStatus() == QDFriendInvite.REPLY_AGREE && !friendReply.getId().equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())) {
                            String subject = listBean.getSenderName() + "通过了你的好友请求";
                            msgList.add(createNotifyMsg(listBean, subject));
                            QDConversation conversation = new QDConversation();
                            conversation.setId(listBean.getSenderId());
                            conversation.setName(listBean.getSenderName());
                            conversation.setSubname(subject);
                            // Send dates are converted by strToLong and divided by 1000 for
                            // conversation times, so 123456 becomes 123.
                            conversation.setTime(QDStringUtil.strToLong(listBean.getSendDate()) / 1000);
                            conversation.setType(0);
                            if (topIDList.contains(listBean.getSenderId())) {
                                conversation.setIsTop(1);
                            } else {
                                conversation.setIsTop(0);
                            }
                            conversationList.add(conversation);
                            personRemindCount++;
                        }
                        break;
                    case "friend_removed":
                        QDNFFriendRemove qdnfFriendRemove = gson.fromJson(jsonObject.toString(), QDNFFriendRemove.class);
                        String friendId = qdnfFriendRemove.getId();
                        // When the removed id is the login user, the friend to delete is instead
                        // the first ';' field of receiveUsers. For example, "u42;name" gives u42.
                        if (friendId.equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())) {
                            String receiveUsers = listBean.getReceiveUsers();
                            friendId = receiveUsers.split(";")[0];
                        }
                        QDFriendHelper.deleteFriend(friendId);
                        QDRefreshCallBackManager.getInstance().refresh();
                        break;
                    case "group_create":
                    case "group_joineduser":
                        // Both optypes store the group through createGroup. If the login user owns
                        // the group, a group_create only ensures the owner is stored as a member
                        // with role 2. Otherwise an invitation notice and a type 1 group
                        // conversation row are added, and the bean counts toward the alert.
                        QDNFGroupCreate qdnfGroupCreate = gson.fromJson(jsonObject.toString(), QDNFGroupCreate.class);
                        QDGroup mGroup = createGroup(qdnfGroupCreate);
                        if (qdnfGroupCreate.getOwnerid().equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())) { // 群主是自己
                            if (opType.equalsIgnoreCase("group_create")) {
                                // 若群成员中没有群主，需要添加群成员中的群主
                                QDGroupMember member = QDGroupMemberHelper.getMemberInfoByGroupIdAndUserId(qdnfGroupCreate.getId(), qdnfGroupCreate.getOwnerid());
                                if (member == null) {
                                    member = createGroupMember(mGroup, qdnfGroupCreate.getOwnerid(), qdnfGroupCreate.getOwnername());
                                    member.setRole(2);
                                    QDGroupMemberHelper.insertGorupMember(member);
                                }
                            }
                        } else { // 被群主拉进群
                            String subject = qdnfGroupCreate.getOwnername() + "邀请你加入了本群";
                            msgList.add(createGroupNotifyMsg(listBean, qdnfGroupCreate.getId(), subject));
                            QDConversation conversation = createGroupConversation(qdnfGroupCreate.getId(),
                                    qdnfGroupCreate.getName(), qdnfGroupCreate.getAvatar(), subject, listBean);
                            if (topIDList.contains(conversation.getId())) {
                                conversation.setIsTop(1);
                            } else {
                                conversation.setIsTop(0);
                            }
                            conversationList.add(conversation);
                            personRemindCount++;
                        }
                        break;
                    case "group_delete":
                    case "group_removeduser":
                        QDNFGroupDelete qdnfGroupDelete = gson.fromJson(jsonObject.toString(), QDNFGroupDelete.class);
                        // A group_removeduser sent by the login user is skipped entirely, and
                        // nothing is stored for it.
                        if (listBean.getSenderId().equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())
                                && opType.equalsIgnoreCase("group_removeduser")) { // 说明是自己移出群
                            break;
                        }

                        String subName;
                        // The group, its members and its conversation are deleted. The text then
                        // goes into a stored group notice and into a type 5 row under the fixed id
                        // groupNotice.
                        QDGroupHelper.deleteGroupById(qdnfGroupDelete.getId());
                        QDGroupMemberHelper.deleteMembersByGroupId(qdnfGroupDelete.getId());
                        QDConversationHelper.deleteConversationById(qdnfGroupDelete.getId());
                        QDGroupNotice notice = new QDGroupNotice();
                        notice.setId(qdnfGroupDelete.getId());
                        notice.setName(qdnfGroupDelete.getName());
                        notice.setTime(QDStringUtil.strToLong(listBean.getSendDate()) / 1000);
                        if (opType.equalsIgnoreCase("group_removeduser")) {
                            subName = "你已被管理员移出 " + qdnfGroupDelete.getName() + "群";
                        } else {
                            subName = qdnfGroupDelete.getName() + "群已被群主解散";
                        }
                        conversationList.add(createGroupNoticeConversation(notice, subName));
                        notice.setSubject(subName);
                        QDGroupNoticeHelper.insertNotice(notice);
                        // 群成员信息变化，更新群消息为已读
                        QDMessageHelper.setMessageReadWithGroupId(qdnfGroupDelete.getId());
                        QDRefreshCallBackManager.getInstance().refresh();
                        // Removes the first row collected earlier in this batch for the deleted
                        // group, so the insert at the end does not bring back its conversation.
                        // The loop breaks right after list.remove, so the iterator is never
                        // advanced after the list has changed.
                        Iterator<QDConversation> iterator = conversationList.iterator();
                        while (iterator.hasNext()) {
                            QDConversation c = iterator.next();
                            if (c.getId().equalsIgnoreCase(qdnfGroupDelete.getId())) {
                                conversationList.remove(c);
                                break;
                            }
                        }
                        // Group messages already collected in this batch for the deleted group are
                        // marked read, in line with the database update just above.
                        Iterator<QDMessage> messageIterator = msgList.iterator();
                        while (messageIterator.hasNext()) {
                            QDMessage message = messageIterator.next();
                            String gid = message.getGroupId();
                            if (!TextUtils.isEmpty(gid) && gid.equalsIgnoreCase(qdnfGroupDelete.getId())) {
                                message.setIsRead(QDMessage.MSG_READED);
                            }
                        }
                        // Reports the change with a null group object, where createGroup passes
                        // the stored group.
                        QDGroupCallBackManager.getInstance().groupChange(qdnfGroupDelete.getId(), null, false);
                        personRemindCount++;
                        break;
                    case "clearlocalmsg":
                        // Empties the message, conversation and group notice tables. Messages and
                        // rows already collected in this batch are still inserted at the end.
                        QDMessageHelper.deleteTable();
                        QDConversationHelper.deleteTable();
                        QDGroupNoticeHelper.deleteTable();
                        QDConversationCallBackManager.getInstance().updateConversation();
                        break;
                    case "conversion_delete":
                        // Messages collected so far are written out first, so the read mark below
                        // also reaches them. The list is then cleared so they are not inserted a
                        // second time at the end.
                        if (msgList.size() != 0) {
                            QDMessageHelper.insertMessageList(msgList);
                            msgList.clear();
                        }

                        // When the login user sent the delete, the conversation is the first ';'
                        // field of receiveUsers; otherwise it is the sender.
                        if (listBean.getSenderId().equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())) {
                            // 自己发出的删除
                            String id = listBean.getReceiveUsers().split(";")[0];
                            QDMessageHelper.setMessageReadWithUserId(id);
                            QDConversationHelper.deleteConversationById(id);
                        } else {
                            QDMessageHelper.setMessageReadWithUserId(listBean.getSenderId());
                            QDConversationHelper.deleteConversationById(listBean.getSenderId());
                        }
                        QDConversationCallBackManager.getInstance().updateConversation();
                        break;
                    case "enable_burningmsg":
                        JsonObject mObject = (JsonObject) listBean.getContent();
                        // enable 0 gives the off notice and any other value the on notice. The
                        // status is also recorded per target id in the status manager.
                        int status = mObject.get("enable").getAsInt();
                        String mSubject;
                        if (status == 0) {
                            mSubject = "阅后即焚已关闭";
                        } else {
                            mSubject = "对方开启消息阅后即焚,消息已读60秒后自动销毁,桌面端不接收此消息";
                        }
                        msgList.add(createNotifyMsg(listBean, mSubject));
                        String targetId = mObject.get("id").getAsString();
                        QDIMClient.getInstance().getStatusManager().putSecretMap(targetId, status);
                        break;
                }
            } else if (ctype == QDMessage.CTYPE_APP) { // 应用消息
                // App beans have JSON content with an app_code. addon_instr maintains orders and
                // then continues with no message or conversation. addon_acc keys its message and
                // conversation by acc_id, and any other code uses cdata. Those two paths add a
                // type 4 conversation that carries the raw JSON as extData and counts toward the
                // alert.
                QDConversation conversation = new QDConversation();
                JsonObject appJsonObject = (JsonObject) listBean.getContent();
                String appCode = appJsonObject.get("app_code").getAsString();
                if (appCode.equalsIgnoreCase("addon_instr")) {
                    String opType = getOpType(appJsonObject);
                    String orderId = appJsonObject.get("instr_id").getAsString();
                    switch (opType) {
                        case "new":
                            QDOrder order = createOrder(listBean, orderId, appJsonObject);
                            // createOrder returns null for an order the login user created that is
                            // already stored. The continue then also skips the refresh below.
                            if (order == null) {
                                continue;
                            }
                            QDOrderHelper.insertOrder(order);
                            break;
                        case "del":
                            QDOrderHelper.deleteOrderById(orderId);
                            break;
                        case "archive":
                            QDOrderHelper.setOrderArchiveById(orderId, 1);
                            break;
                        case "unarchive":
                            // An order missing locally is rebuilt from the bean, and createOrder
                            // always sets archive 0. An order that is present only has its archive
                            // flag cleared.
                            QDOrder mOrder = QDOrderHelper.getOrderById(orderId);
                            if (mOrder == null) { // 本地没有该数据，重新插入
                                QDOrder order1 = createOrder(listBean, orderId, appJsonObject);
                                if (order1 == null) {
                                    continue;
                                }
                                QDOrderHelper.insertOrder(order1);
                            } else {
                                QDOrderHelper.setOrderArchiveById(orderId, 0);
                            }
                            break;
                    }
                    // 通知待办更新界面
                    QDRefreshCallBackManager.getInstance().refresh();
                    // Skips the conversation and alert code below, so order beans never create a
                    // conversation row.
                    continue;
                } else if (appCode.equalsIgnoreCase("addon_acc")) {
                    String id = appJsonObject.get("acc_id").getAsString();
                    msgList.add(createAccMessage(listBean, appJsonObject.toString(), id));
                    conversation.setId(id);
                } else {
                    msgList.add(createAppMessage(listBean, appJsonObject.toString()));
                    conversation.setId(listBean.getCdata());
                }

                conversation.setTime(QDStringUtil.strToLong(listBean.getSendDate()) / 1000);
                conversation.setType(4);
                conversation.setExtData(appJsonObject.toString());
                conversationList.add(conversation);
                personRemindCount++;
            } else if (ctype == QDMessage.CTYPE_MUSER) { // 群发消息
                // Mass messages are built already read and raise no alert. After the loop they are
                // shown through a single summary conversation.
                massMessageList.add(createMassMessage(listBean));
            } else if (ctype == QDMessage.CTYPE_USER) { // 个人消息
                // A revoke names its target message in the content. If the target is stored, it is
                // updated and listeners are told at once. Otherwise only matching messages already
                // collected in msgList are marked.
                if (listBean.getMsgType().equalsIgnoreCase("cancel")) {
                    JsonObject cancelJson = (JsonObject) listBean.getContent();
                    QDRevokeMsg.ContentBean contentBean = gson.fromJson(cancelJson.toString(), QDRevokeMsg.ContentBean.class);
                    String revokeMsgId = contentBean.getMsgId();
                    QDMessage revokeMsg = QDMessageHelper.getMessageById(revokeMsgId);
                    if (revokeMsg != null) {
                        revokeMsg.setMsgType("cancel");
                        revokeMsg.setIsRead(QDMessage.MSG_READED);
                        QDMessageHelper.updateMessage(revokeMsg);
                        QDMessageCallBackManager.getInstance().onRevokeMsg(revokeMsgId, "");
                        QDConversationCallBackManager.getInstance().updateConversation();
                    } else {
                        Iterator<QDMessage> messageIterator = msgList.iterator();
                        while (messageIterator.hasNext()) {
                            QDMessage message = messageIterator.next();
                            String msgId = message.getMsgId();
                            if (msgId.equalsIgnoreCase(revokeMsgId)) {
                                message.setMsgType("cancel");
                                message.setIsRead(QDMessage.MSG_READED);
                            }
                        }
                    }
                } else if (listBean.getMsgType().equalsIgnoreCase("confirmed")) {
                    // Same lookup as cancel, but only the message type changes and the read flag
                    // is kept. Listeners are notified through onRevokeMsg as well.
                    JsonObject signJson = (JsonObject) listBean.getContent();
                    QDRevokeMsg.ContentBean contentBean = gson.fromJson(signJson.toString(), QDRevokeMsg.ContentBean.class);
                    String signMsgId = contentBean.getMsgId();
                    QDMessage signMsg = QDMessageHelper.getMessageById(signMsgId);
                    if (signMsg != null) {
                        signMsg.setMsgType("confirmed");
                        QDMessageHelper.updateMessage(signMsg);
                        QDMessageCallBackManager.getInstance().onRevokeMsg(signMsgId, "");
                        QDConversationCallBackManager.getInstance().updateConversation();
                    } else {
                        Iterator<QDMessage> messageIterator = msgList.iterator();
                        while (messageIterator.hasNext()) {
                            QDMessage message = messageIterator.next();
                            String msgId = message.getMsgId();
                            if (msgId.equalsIgnoreCase(signMsgId)) {
                                message.setMsgType("confirmed");
                            }
                        }
                    }
                } else if (listBean.getMsgType().equalsIgnoreCase("notify")) {
                    JsonObject notifyJson = (JsonObject) listBean.getContent();
                    // For this message type only enable_burningmsg is handled, in the same way as
                    // the CTYPE_NOTIFY case; any other optype is ignored.
                    String opType = notifyJson.get("optype").getAsString();
                    if (opType.equalsIgnoreCase("enable_burningmsg")) {
                        int status = notifyJson.get("enable").getAsInt();
                        String mSubject;
                        if (status == 0) {
                            mSubject = "阅后即焚已关闭";
                        } else {
                            mSubject = "对方开启消息阅后即焚,消息已读60秒后自动销毁,桌面端不接收此消息";
                        }
                        msgList.add(createNotifyMsg(listBean, mSubject));
                        String targetId = notifyJson.get("id").getAsString();
                        QDIMClient.getInstance().getStatusManager().putSecretMap(targetId, status);
                    }
                } else {
                    // In offline mode only messages whose ids are absent from idList are built,
                    // and createMsg appends their conversation rows. Live batches add every
                    // message.
                    if (isOlf) {
                        if (!idList.contains(listBean.getMsgId())) {
                            msgList.add(createMsg(listBean, conversationList, topIDList));
                        }
                    } else {
                        QDMessage message = createMsg(listBean, conversationList, topIDList);
                        msgList.add(message);
                    }
                }
            }
        }

        // At most one vibrate and ring per batch, however many beans raised the count.
        if (personRemindCount > 0) {
            doVibrateAndRing();
        }

        // All mass messages in the batch collapse into one type 3 conversation with the fixed id
        // massMessage, named and timed from the newest message. For example, create dates of 3000
        // and 9000 give time 9.
        if (massMessageList.size() != 0) {
            QDMessage massMessage = getMaxTimeMessage(massMessageList);
            QDConversation conversation = new QDConversation();
            conversation.setId("massMessage");
            conversation.setName(massMessage.getSenderName());
            conversation.setType(3);
            conversation.setTime(massMessage.getCreateDate() / 1000);
            conversation.setSubname(massMessage.getSubject());

            if (topIDList.contains("massMessage")) {
                conversation.setIsTop(1);
            } else {
                conversation.setIsTop(0);
            }
            conversationList.add(conversation);
        }

        // 更新消息界面
        if (msgList.size() + massMessageList.size() != 0) {
            // The database gets every mass message separately, but the UI list gets them merged by
            // cdata and appended after the ordinary messages.
            List<QDMessage> totalList = new ArrayList<>(msgList);
            totalList.addAll(massMessageList);
            QDMessageHelper.insertMessageList(totalList);
            List<QDMessage> mList = mergeMassMessage(massMessageList);
            msgList.addAll(mList);
            QDMessageCallBackManager.getInstance().onReceive(msgList);
        }

        // 更新会话界面
        if (conversationList.size() != 0) {
            // Written after the message insert. Each message adds its own row in bean order, so
            // one conversation id can appear several times in the list.
            QDConversationHelper.insertConversationList(conversationList);
            QDConversationCallBackManager.getInstance().updateConversation();
        }
    }

    /**
     * Groups mass messages by cdata. The first message of each cdata is kept, in first-seen order,
     * and its extData1 becomes a comma-joined list of receiver names. For example, cdata A, A, B
     * with receivers r1, r2, r3 yield two messages: A with "r1,r2" and B with "r3". The input
     * messages are modified in place.
     */
    private List<QDMessage> mergeMassMessage(List<QDMessage> massMessageList) {
        List<String> list = new ArrayList<>();
        List<QDMessage> msgList = new ArrayList<>();

        for (QDMessage message : massMessageList) {
            String cdata = message.getCdata();
            if (list.contains(cdata)) {
                // indexOf on list matches the position in msgList, because both lists grow
                // together, one entry per new cdata.
                int index = list.indexOf(cdata);
                QDMessage qdMessage = msgList.get(index);
                String extData = qdMessage.getExtData1();
                qdMessage.setExtData1(extData + "," + message.getReceiverName());
            } else {
                list.add(cdata);
                message.setExtData1(message.getReceiverName());
                msgList.add(message);
            }
        }

        return msgList;
    }

    /**
     * Returns the message with the largest create date. On a tie the first one seen is kept,
     * because the comparison is strict. An empty list yields null; the caller only calls this with
     * a non-empty list.
     */
    private QDMessage getMaxTimeMessage(List<QDMessage> massMessageList) {
        QDMessage message = null;
        int size = massMessageList.size();
        for (int i = 0; i < size; i++) {
            QDMessage m = massMessageList.get(i);
            if (i == 0) {
                message = m;
                continue;
            }

            if (message.getCreateDate() < m.getCreateDate()) {
                message = m;
            }
        }

        return message;
    }

    /**
     * Processes a live group batch, then either pulls the next page or marks the group's pull as
     * finished. The next pull uses the counter that receiveGroupMsg just set, so a batch ending at
     * 57 with moreData 1 sends a GRM with msgNum 57.
     */
    @Override
    public void onReceived(QDResponseGRM grm) {
        String groupId = grm.getGroupid();
        receiveGroupMsg(groupId, grm.getList());
        if (grm.getMoreData() == 1) {
            QDParamsGRM paramsGRM = new QDParamsGRM();
            paramsGRM.setGroupID(groupId);
            QDNumber number = QDNumberHelper.getNumberByIdAndType(groupId, 1001);
            if (number == null) {
                paramsGRM.setMsgNum(0);
            } else {
                paramsGRM.setMsgNum(number.getNumber());
            }
            QDRequestGRM requestGRM = new QDRequestGRM(paramsGRM);
            sendRequest(requestGRM);
        } else {
            // Only an existing true entry is flipped to false. A group that was never pulled
            // through a notification gets no entry here.
            if (groupReceiveMsgMap.get(groupId) != null && groupReceiveMsgMap.get(groupId)) {
                groupReceiveMsgMap.put(groupId, false);
            }
        }
    }

    private void receiveGroupMsg(final String groupId, List<QDResponseGRM.ListBean> beanList) {
        receiveGroupMsg(groupId, beanList, 0, false);
    }
    /**
     * 接收群消息
     *
     * @param groupId
     * @param beanList
     */
    private void receiveGroupMsg(final String groupId, List<QDResponseGRM.ListBean> beanList, int curNum, boolean isOlf) {
        // Processes one group batch. It stores and acknowledges the last message number, skips ids
        // from the exclusion list, and turns JSON contents into group state changes with notice
        // messages. Finally it marks offline messages read, rings when needed, updates the
        // conversation, stores the messages and reports them. Both per-batch fields are reset
        // first, because createGroupMsg updates them while the batch is built.
        groupRemindCount = 0;
        isHaveAtMessage = false;

        // Offline batches first mark all of the group's stored messages as read, then stop if the
        // group is not stored locally. Live batches continue even for an unknown group.
        if (isOlf) {
            QDGroup group = QDGroupHelper.getGroupById(groupId);
            QDMessageHelper.setMessageReadWithGroupId(groupId);
            if (group == null) {
                return;
            }
        }

        // The counter is read before this batch updates it, so the exclusion list from
        // getGroupOutMessage is based on the previous position.
        QDNumber number1 = QDNumberHelper.getNumberByIdAndType(groupId, 1001);
        int curMsgNum = 0;
        if (number1 != null) {
            curMsgNum = number1.getNumber();
        }
        List<String> outList = QDMessageHelper.getGroupOutMessage(groupId, curMsgNum);

        // 更新消息数量
        if (beanList.size() != 0) {
            // Stores and acknowledges the last bean's number with COMMAND_GACK. For example, beans
            // 40 to 57 store 57, and the next pull for this group starts from 57.
            int maxNumber = beanList.get(beanList.size() - 1).getMsgNum();
            QDNumber number = new QDNumber();
            number.setId(groupId);
            number.setNumber(maxNumber);
            number.setType(1001);
            QDNumberHelper.insertNumber(number);
            Map<String, String> map = new HashMap<>();
            map.put("groupid", groupId);
            map.put("msgnum", maxNumber + "");
            QDLog.e("111", "group map:" + map.get("msgnum") + ", " + map.get("groupid"));
            replyMsgAck(gson.toJson(map), QDCmdCode.COMMAND_GACK);
        }


        List<QDMessage> msgList = new ArrayList<>();

        // Cleared when the login user is among the members removed or leaving. The conversation
        // update and the message insert at the end are then skipped, but listeners still receive
        // the list.
        boolean isUpdate = true;

        int size = beanList.size();
        for (int i = 0; i < size; i++) {
            QDResponseGRM.ListBean listBean = beanList.get(i);
            if (outList != null && outList.contains(listBean.getMsgId())) {
                continue;
            }

            // card messages are stored as ordinary group messages whatever their content. Other
            // messages are split by content: a JSON object is a system notice selected by optype,
            // a string is a chat message, and anything else is dropped.
            if (listBean.getMsgType().equalsIgnoreCase("card")) {
                msgList.add(createGroupMsg(listBean, groupId));
            } else {
                Object object = listBean.getContent();
                if (object instanceof JsonObject) {
                    String userId = QDClient.getInstance().getLoginInfo().getUserID();
                    JsonObject jsonObject = (JsonObject) object;
                    String opType = getOpType(jsonObject);
                    // A revoke carries no optype. opType is then empty, so none of the optype
                    // branches below match.
                    if (TextUtils.isEmpty(opType) && listBean.getMsgType().equalsIgnoreCase("cancel")) { // 撤回消息
                        QDRevokeMsg.ContentBean bean = gson.fromJson(jsonObject.toString(), QDRevokeMsg.ContentBean.class);
                        QDMessage message = QDMessageHelper.getMessageById(bean.getMsgId());
                        if (message != null) {
                            message.setMsgType("cancel");
                            message.setIsRead(QDMessage.MSG_READED);
                            QDMessageHelper.updateMessage(message);
                            QDMessageCallBackManager.getInstance().onRevokeMsg(bean.getMsgId(), "");
                            QDConversationCallBackManager.getInstance().updateConversation();
                        } else {
                            Iterator<QDMessage> messageIterator = msgList.iterator();
                            while (messageIterator.hasNext()) {
                                QDMessage m = messageIterator.next();
                                String msgId = m.getMsgId();
                                if (msgId.equalsIgnoreCase(bean.getMsgId())) {
                                    m.setMsgType("cancel");
                                    m.setIsRead(QDMessage.MSG_READED);
                                }
                            }
                        }
                    }

                    // Overwrites every group field carried by the notice, not only the name, then
                    // adds a notice message naming the sender.
                    if (opType.equalsIgnoreCase("group_rename")) { // 改群名
                        QDNFGroupRename qdnfGroupRename = gson.fromJson(jsonObject.toString(), QDNFGroupRename.class);
                        QDGroup group = QDGroupHelper.getGroupById(groupId);
                        if (group == null) { // 本地没有该群信息
                            continue;
                        }
                        group.setIcon(qdnfGroupRename.getAvatar());
                        group.setCreateDate(qdnfGroupRename.getCreateDate() + "");
                        group.setDesc(qdnfGroupRename.getIntro());
                        group.setCount(qdnfGroupRename.getMemberCount());
                        group.setName(qdnfGroupRename.getName());
                        group.setOwnerId(qdnfGroupRename.getOwnerId());
                        group.setOwnerName(qdnfGroupRename.getOwnerName());
                        group.setType(qdnfGroupRename.getType());
                        group.setLimit(qdnfGroupRename.getUserCount());
                        QDGroupHelper.updateGroup(group);
                        QDGroupCallBackManager.getInstance().updateGroupInfo(groupId, group);
                        String subject = listBean.getSenderName() + "修改了群信息";
                        msgList.add(createGroupNotifyMsg(listBean, groupId, subject));
                    } else if (opType.equalsIgnoreCase("group_setmanager")) { // 群管理员，设置或取消
                        QDNFGroupSetManager qdnfGroupSetManager = gson.fromJson(jsonObject.toString(), QDNFGroupSetManager.class);
                        // userInfo is "id;name". For example, "u7;name7" gives id u7 and name
                        // name7. Role 1 announces a new manager and any other role a removed one.
                        // The stored member row changes only for live batches.
                        String userInfo = qdnfGroupSetManager.getUserInfo();
                        String id = userInfo.split(";")[0];
                        String name = userInfo.split(";")[1];
                        int role = qdnfGroupSetManager.getRole();
                        if (!isOlf) {
                            QDGroupMember member = QDGroupMemberHelper.getMemberInfoByGroupIdAndUserId(groupId, id);
                            if (member != null) {
                                member.setRole(qdnfGroupSetManager.getRole());
                                QDGroupMemberHelper.updateMemberInfo(member);
                            }
                        }

                        if (role == 1) {
                            QDGroupCallBackManager.getInstance().setManager(qdnfGroupSetManager.getId(), id, true);
                        } else {
                            QDGroupCallBackManager.getInstance().setManager(qdnfGroupSetManager.getId(), id, false);
                        }

                        String subject;
                        if (role == 1) {
                            subject = name + "已成为群管理员";
                        } else {
                            subject = name + "的管理员身份已被取消";
                        }

                        msgList.add(createGroupNotifyMsg(listBean, groupId, subject));
                    } else if (opType.equalsIgnoreCase("group_joinuser")) { // 邀请成员
                        // userInfos holds one "id;name" entry, or several separated by '|'. For
                        // example, "u1;A|u2;B" raises the group count by 2 and names "A,B" in the
                        // notice. Member rows are inserted only for live batches, while the count
                        // and listeners are updated in both modes. No notice is added when the
                        // login user is among the invited.
                        QDNFGroupJoinUser qdnfGroupJoinUser = gson.fromJson(jsonObject.toString(), QDNFGroupJoinUser.class);
                        QDGroup group = QDGroupHelper.getGroupById(groupId);
                        if (group == null) { // 本地没有该群信息
                            continue;
                        }
                        int groupCount = group.getCount(); // 群当前成员数量

                        String userInfo = qdnfGroupJoinUser.getUserInfos();
                        List<QDGroupMember> members = new ArrayList<>();
                        List<String> list = new ArrayList<>();
                        StringBuilder name = new StringBuilder();

                        if (userInfo.contains("|")) { // 用|分开的多个群成员
                            // String.split takes a regular expression, and a bare | would match
                            // the empty string, so the bar has to be escaped.
                            String[] infos = userInfo.split("\\|");
                            int infosSize = infos.length;
                            group.setCount(groupCount + infosSize);
                            for (int j = 0; j < infosSize; j++) {
                                String[] strings = infos[j].split(";");
                                QDGroupMember member = createGroupMember(group, strings[0], strings[1]);
                                members.add(member);
                                list.add(strings[0]);
                                name.append(strings[1]);
                                if (j != infosSize - 1) { // 不是最后一个
                                    name.append(",");
                                }
                            }
                        } else { // 只有一个成员
                            group.setCount(groupCount + 1); // 群当前成员数加1
                            String[] nickname = userInfo.split(";");
                            QDGroupMember member = createGroupMember(group, nickname[0], nickname[1]);
                            members.add(member);
                            list.add(nickname[0]);
                            name.append(nickname[1]);
                        }

                        QDGroupHelper.updateGroup(group);
                        if (!isOlf) {
                            QDGroupMemberHelper.insertGroupMembers(members);
                        }
                        QDGroupCallBackManager.getInstance().addMembers(groupId, members);

                        if (list.contains(userId)) { // 被邀请的成员包含自己时不提醒
                            continue;
                        }
                        // 该提醒用于普通群成员
                        String subject = name.toString() + "加入了群聊";
                        msgList.add(createGroupNotifyMsg(listBean, groupId, subject));
                    } else if (opType.equalsIgnoreCase("group_removeuser")
                            || opType.equalsIgnoreCase("group_userleave")) { // 成员移出组、成员主动离开群组
                        // The group's messages are marked read before the null check, so this
                        // happens even for unknown groups. userInfo uses the same "id;name" and
                        // '|' format as group_joinuser, and the count drops by the number of
                        // entries. If the login user is among them, isUpdate is cleared and the
                        // group conversation is removed.
                        QDNFGroupRemoveUser qdnfGroupRemoveUser = gson.fromJson(jsonObject.toString(), QDNFGroupRemoveUser.class);
                        QDGroup group = QDGroupHelper.getGroupById(groupId);
                        // 群成员信息变化，更新群消息为已读
                        QDMessageHelper.setMessageReadWithGroupId(groupId);
                        if (group == null) { // 本地没有该群信息
                            continue;
                        }
                        int groupCount = group.getCount(); // 群当前成员数量

                        String userInfo = qdnfGroupRemoveUser.getUserInfo();
                        StringBuilder name = new StringBuilder(); // 要被拉出组的成员名字
                        List<String> idList = new ArrayList<>();
                        if (userInfo.contains("|")) { // 用|分开的多个群成员
                            String[] infos = userInfo.split("\\|");
                            int infosSize = infos.length;

                            group.setCount(groupCount - infosSize);
                            for (int j = 0; j < infosSize; j++) {
                                String info = infos[j];
                                String[] member = info.split(";");
                                String id = member[0];
                                String nickName = member[1];
                                idList.add(id);
                                if (id.equalsIgnoreCase(QDIMClient.getInstance().getLoginInfo().getUserID())) {
                                    isUpdate = false;
                                    QDConversationCallBackManager.getInstance().removeConversation(groupId);
                                }

                                if (!isOlf) {
                                    QDGroupMemberHelper.deleteMember(groupId, id);
                                }
                                name.append(nickName);
                                if (j != infosSize - 1) {
                                    name.append(",");
                                }
                                QDGroupMemberHelper.deleteMember(groupId, id);
                            }

                            QDGroupCallBackManager.getInstance().removeMembers(groupId, idList);
                        } else { // 只有一个成员
                            group.setCount(groupCount - 1); // 群当前成员数量减1

                            if (userInfo.split(";")[0].equalsIgnoreCase(QDIMClient.getInstance().getLoginInfo().getUserID())) {
                                isUpdate = false;
                                QDConversationCallBackManager.getInstance().removeConversation(groupId);
                            }

                            String[] members = userInfo.split(";");
                            idList.add(members[0]);
                            name.append(members[1]);
                            QDGroupMemberHelper.deleteMember(groupId, members[0]);
                            QDGroupCallBackManager.getInstance().removeMembers(groupId, Collections.singletonList(members[0]));
                        }

                        QDGroupHelper.updateGroup(group);
                        // Only the group owner gets leave and removal notices, and only when the
                        // login user is not among those who left or were removed.
                        boolean isOwner = group.getOwnerId().equalsIgnoreCase(userId);
                        if (opType.equalsIgnoreCase("group_userleave")) {
                            if (!idList.contains(userId) && isOwner) {
                                msgList.add(createGroupNotifyMsg(listBean, groupId, name.toString() + "退出了本群"));
                            }

                        } else {
                            if (!idList.contains(userId) && isOwner) {
                                msgList.add(createGroupNotifyMsg(listBean, groupId, name.toString() + "已被移出了本群"));
                            }
                        }
                    } else if (opType.equalsIgnoreCase("group_changeowner")) {
                        // Sets the new owner on the stored group and tells listeners. Member roles
                        // change only for live batches: changeOwnerToNormal runs on the group,
                        // then the new owner gets role 2.
                        QDNFGroupChangeOwner changeOwner = gson.fromJson(jsonObject.toString(), QDNFGroupChangeOwner.class);
                        QDGroup group = QDGroupHelper.getGroupById(groupId);
                        if (group == null) { // 本地没有该群信息
                            continue;
                        }
                        group.setOwnerId(changeOwner.getOwnerId());
                        group.setOwnerName(changeOwner.getOwnerName());
                        QDGroupHelper.updateGroup(group);
                        QDGroupCallBackManager.getInstance().changeOwner(groupId, changeOwner.getOwnerId());
                        if (!isOlf) {
                            QDGroupMemberHelper.changeOwnerToNormal(groupId);
                            QDGroupMemberHelper.updateMemberRole(groupId, changeOwner.getOwnerId(), 2);
                        }
                        String sub;
                        if (changeOwner.getOwnerId().equalsIgnoreCase(QDClient.getInstance().getLoginInfo().getUserID())) {
                            sub = "群已转让给你";
                        } else {
                            sub = "群已转让给" + changeOwner.getOwnerName();
                        }
                        msgList.add(createGroupNotifyMsg(listBean, groupId, sub));
                    } else if (opType.equalsIgnoreCase("group_setnickname")) {
                        // Only live batches update the stored member. Listeners are told in both
                        // modes, and no notice message is added.
                        QDNFGroupSetNickName setNickName = gson.fromJson(jsonObject.toString(), QDNFGroupSetNickName.class);
                        String memberId = setNickName.getUser();
                        if (!isOlf) {
                            QDGroupMember member = QDGroupMemberHelper.getMemberInfoByGroupIdAndUserId(groupId, memberId);
                            if (member != null) {
                                member.setNickName(setNickName.getNickName());
                                QDGroupMemberHelper.updateMemberInfo(member);
                            }
                        }
                        QDGroupCallBackManager.getInstance().updateNickName(groupId, memberId, setNickName.getNickName());
                    } else if (opType.equalsIgnoreCase("group_createnotice")) { // 群公告
                        // Stores the notice text on the group, tells listeners, and adds a notice
                        // message naming the sender. Unknown groups are skipped entirely.
                        QDNFGroupCreateNotice createNotice = gson.fromJson(jsonObject.toString(), QDNFGroupCreateNotice.class);
                        QDGroup group = QDGroupHelper.getGroupById(groupId);
                        if (group == null) { // 本地没有该群信息
                            continue;
                        }
                        group.setNotice(createNotice.getNotice());
                        QDGroupHelper.updateGroup(group);
                        QDGroupCallBackManager.getInstance().createNotice(groupId, createNotice.getNotice());
                        String sub = listBean.getSenderName() + "更新了群公告";
                        msgList.add(createGroupNotifyMsg(listBean, groupId, sub));
                    } else if (opType.equalsIgnoreCase("group_modifyflag")) { // 群禁言
                        // Flag 1 adds a notice message even for an unknown group; other flags add
                        // none. The flag is stored and reported only when the group exists
                        // locally.
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            String subject = listBean.getSenderName() + " 已设置全体禁言， 只允许群主或管理员发送群消息";
                            msgList.add(createGroupNotifyMsg(listBean, groupId, subject));
                        }
                        QDGroup group = QDGroupHelper.getGroupById(groupId);
                        if (group == null) { // 本地没有该群信息
                            continue;
                        }
                        group.setFlag(flag);
                        QDGroupHelper.updateGroup(group);
                        QDGroupCallBackManager.getInstance().groupBannedChange(groupId, flag);
                    } else if (opType.equalsIgnoreCase("group_destorymsg")) { // 群阅后即焚
                        // Deletes the named message locally and tells listeners. Nothing is added
                        // to msgList for this notice.
                        String msgId = jsonObject.get("msgid").getAsString();
                        QDMessageHelper.deleteMessageById(msgId);
                        QDMessageCallBackManager.getInstance().onDeleMessage(msgId, groupId);
                        QDConversationCallBackManager.getInstance().updateConversation();
                    }
                } else if (object instanceof String) { // 普通群消息
                    msgList.add(createGroupMsg(listBean, groupId));
                }
            }
        }

        // When isUpdate is false, the login user left or was removed in this batch, so no
        // conversation is rebuilt and no message is inserted.
        if (msgList.size() != 0 && isUpdate) {
            // 离线群消息，序号不大于curNum的标记为已读
            if (isOlf && curNum != 0) {
                for (QDMessage message : msgList) {
                    if (message.getMsgNumber() <= curNum) {
                        message.setIsRead(QDMessage.MSG_READED);
                    }
                }
            }
            QDGroup group = QDGroupHelper.getGroupById(groupId);
            // A group not stored yet rings as a new group does (notify type 1); its messages are
            // still stored.
            int notifyType = group == null ? 1 : group.getNotifyType();
            // 群消息震动和群消息提醒判断
            if ((notifyType == 1 && groupRemindCount != 0) || isHaveAtMessage) {
                // With notify type 1 the alert needs at least one unread incoming message; with
                // any other type only an at-mention rings. For example, type 1 with two unread
                // incoming messages rings, while another type with the same messages stays silent
                // unless one contains an at item.
                doVibrateAndRing();
            }
            // An existing row is reused, so fields not set here are kept. Time and subtitle come
            // from the last message in the list; a create date of 8000 gives time 8.
            QDConversation conversation = QDConversationHelper.getConversationById(groupId);
            if (conversation == null) {
                conversation = new QDConversation();
            }
            conversation.setId(groupId);
            if (group != null) {
                conversation.setName(group.getName());
            }
            conversation.setTime(msgList.get(msgList.size() - 1).getCreateDate() / 1000);
            conversation.setSubname(msgList.get(msgList.size() - 1).getSubject());
            conversation.setType(1);
            QDConversationHelper.insertConversation(conversation);
            QDMessageHelper.insertMessageList(msgList);
            QDConversationCallBackManager.getInstance().updateConversation();
        }

        // Listeners receive the list after QDUtil.removeDuplicate, even when it is empty or when
        // isUpdate is false.
        QDMessageCallBackManager.getInstance().onReceive(groupId, QDUtil.removeDuplicate(msgList));

    }

    @Override
    public void onReceiveAcked(QDResponseGSR gsr) {

    }

    @Override
    public void onReceiveAckFailed(QDRequestGSR gsr) {

    }

    @Override
    public void onReceiveAcked(QDResponseSMR smr) {

    }

    public void onReceveAcked(QDResponseGSR gsr) {

    }

    @Override
    public void onReceiveAckFailed(QDRequestSMR smr) {

    }

    @Override
    public void onMsgRead(String msgID) {

    }

    /**
     * A reply without a registered callback is taken as a revoke or sign. revokeMsgMap and then
     * signMsgMap are checked by the reply's id, and a match updates the referenced original
     * message and drops the entry. With a callback, the stored message is first updated from the
     * reply, and then the caller is told of success with the id.
     */
    @Override
    public void onSendOK(QDResponseMSG msg) {
        if (callBackMap.get(msg.getMsgID()) == null) { // 撤回或签章消息没有回调
            QDRevokeMsg revokeMsg = revokeMsgMap.get(msg.getMsgID());
            if (revokeMsg != null) {
                QDRevokeMsg.ContentBean contentBean = revokeMsg.getContent();
                QDMessageHelper.updateRevokeMessage(contentBean.getMsgId());
                QDMessageCallBackManager.getInstance().onRevokeMsg(contentBean.getMsgId(), "");
                revokeMsgMap.remove(msg.getMsgID());
            }

            revokeMsg = signMsgMap.get(msg.getMsgID());
            if (revokeMsg != null) {
                QDRevokeMsg.ContentBean contentBean = revokeMsg.getContent();
                QDMessageHelper.updateSignMessage(contentBean.getMsgId());
                signMsgMap.remove(msg.getMsgID());
            }

        } else {
            QDMessageHelper.updateMessageData(msg);
            callBackMap.get(msg.getMsgID()).onSuccess(msg.getMsgID());
            callBackMap.remove(msg.getMsgID());
        }
    }

    @Override
    public void onSendFailed(String msgID) {
        // Status 2 is written for every failed id, even when there is no callback. With no
        // callback the id is treated as a failed revoke or sign: its pending entry is dropped and it
        // is reported through onRevokeMsg.
        QDMessageHelper.updateMessageStatus(msgID, QDMessage.MSG_STATUS_SEND_FAILED);
        if (callBackMap.get(msgID) == null) {
            revokeMsgMap.remove(msgID);
            signMsgMap.remove(msgID);
            QDMessageCallBackManager.getInstance().onRevokeMsg(msgID, "撤回消息失败");
        } else {
            callBackMap.get(msgID).onError(msgID);
            callBackMap.remove(msgID);
        }
    }

    /**
     * 好友已读提醒
     */
    @Override
    public void onSendAcked(QDResponseNTE_OPM opm) {
        // The open time is cut to whole seconds but kept in milliseconds: in integer arithmetic
        // 12345 becomes 12000.
        int msgnum = opm.getMsgNum();
        String chatId = opm.getRecverId();
        long time = opm.getOpendate() / 1000 * 1000;
        QDMessageHelper.updateReceiveReadedWithUserId(chatId, msgnum, time);
        QDMessageCallBackManager.getInstance().onMsgReaded(chatId);
    }

    /**
     * Posts the command carried by the notification to the default EventBus; subscribers
     * registered for its type receive it.
     */
    @Override
    public void onAVCallReceived(QDResponseNTE_AV_SREQ sreq) {
        EventBus.getDefault().post(sreq.getCmd());
    }

    /**
     * Same as onAVCallReceived, for the reply notification.
     */
    @Override
    public void onAVCallReplied(QDResponseNTE_AV_SRET sret) {
        EventBus.getDefault().post(sret.getCmd());
    }

    @Override
    public void onAVMeetingReceived(QDResponseNTE_AV_MEETING meeting) {

    }

    @Override
    public void onCollectOK(String guid, long createDate) {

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
    public void onDeleteCollectOK(int res) {

    }

    @Override
    public void onGetMessageCodeOK(String domain, String phone, String code) {

    }

    @Override
    public void onGetMessageCodeFailed() {

    }

    @Override
    public void onGMsgRead(String groupID, String msgID) {

    }

    /**
     * Without a callback the id is reported as a failed revoke and its stored status is left as it
     * is. With a callback the status is set to failed, and the callback gets the id before its
     * entry is removed.
     */
    @Override
    public void onGMsgSendFailed(String gMsgID) {
        if (callBackMap.get(gMsgID) == null) {
            QDMessageCallBackManager.getInstance().onRevokeMsg(gMsgID, "撤回消息失败");
        } else {
            QDMessageHelper.updateMessageStatus(gMsgID, QDMessage.MSG_STATUS_SEND_FAILED);
            callBackMap.get(gMsgID).onError(gMsgID);
            callBackMap.remove(gMsgID);
        }
    }

    /**
     * Group version of onSendOK. Only revokeMsgMap is checked, because this class sends no group
     * sign request.
     */
    @Override
    public void onGMsgSendOK(QDResponseGMSG msg) {
        if (callBackMap.get(msg.getMsgId()) == null) {
            QDRevokeMsg revokeMsg = revokeMsgMap.get(msg.getMsgId());
            if (revokeMsg != null) {
                QDRevokeMsg.ContentBean contentBean = revokeMsg.getContent();
                // 更新消息包状态为撤回成功
                QDMessageHelper.updateRevokeMessage(contentBean.getMsgId());
                QDMessageCallBackManager.getInstance().onRevokeMsg(contentBean.getMsgId(), "");
                revokeMsgMap.remove(msg.getMsgId());
            }
        } else {
            QDMessageHelper.updateMessageData(msg);
            callBackMap.get(msg.getMsgId()).onSuccess(msg.getMsgId());
            callBackMap.remove(msg.getMsgId());
        }

    }

    /**
     * Returns the optype string, or an empty string when the key is absent, so callers can switch
     * on it or compare it without checking for null.
     */
    private String getOpType(JsonObject jsonObject) {
        if (jsonObject.has("optype")) {
            return jsonObject.get("optype").getAsString();
        }

        return "";
    }

    /**
     * 创建好友邀请
     *
     * @param contentBean
     */
    private void createFriendInvite(QDNFFriendInvite contentBean) {
        // Stores the invite as unread with the normal reply state, then refreshes contacts and
        // conversations. The operation date only passes through strToLong and keeps its unit,
        // while conversation times elsewhere are divided by 1000.
        QDFriendInvite friendInvite = new QDFriendInvite();
        friendInvite.setGuid(contentBean.getGuid());
        friendInvite.setUserId(contentBean.getId());
        friendInvite.setUserName(contentBean.getName());
        friendInvite.setDesc(contentBean.getDesc());
        friendInvite.setTime(QDStringUtil.strToLong(contentBean.getOperadate()));
        friendInvite.setIsRead(QDFriendInvite.STATUS_UNREAD);
        friendInvite.setReply(QDFriendInvite.REPLY_NORMAL);
        QDFriendInviteHelper.insertInvite(friendInvite);
        QDRefreshCallBackManager.getInstance().refresh();
        QDConversationCallBackManager.getInstance().updateConversation();
    }

    /**
     * 创建好友
     *
     * @param friendReply
     */
    private void createFriend(QDNFFriendReply friendReply) {
        // The stored invite with the same guid, if there is one, takes the reply status and is
        // marked read. Only an agreeing reply inserts the friend, with an empty nickname, and
        // fires friendRelationChange. The refresh runs in every case.
        int reply = friendReply.getReplyStatus();
        QDFriendInvite invite = QDFriendInviteHelper.getInviteByGuid(friendReply.getGuid());
        if (invite != null) {
            invite.setReply(friendReply.getReplyStatus());
            invite.setIsRead(QDFriendInvite.STATUS_READED);
            QDFriendInviteHelper.updateInvite(invite);
        }

        if (reply == QDFriendInvite.REPLY_AGREE) { // 同意,则创建好友
            QDFriend friend = new QDFriend();
            friend.setId(friendReply.getId());
            friend.setName(friendReply.getName());
            friend.setIcon(friendReply.getAvatar());
            friend.setNote(friendReply.getIntro());
            friend.setNameSP(friendReply.getPyFirst());
            friend.setNameAP(friendReply.getPyFull());
            friend.setNickName("");
            friend.setMobile(friendReply.getMobile());

            QDFriendHelper.insertFriend(friend);
            QDFriendCallBackManager.getInstance().friendRelationChange(friend, true);
        }
        QDRefreshCallBackManager.getInstance().refresh();
    }

    /**
     * 创建群
     *
     * @param groupCreate
     */
    private QDGroup createGroup(QDNFGroupCreate groupCreate) {
        // Inserts the group with notify type 1, under which receiveGroupMsg rings for unread
        // messages. It then refreshes and reports the change, and returns the object the caller
        // uses to add the owner as a member.
        QDGroup group = new QDGroup();
        group.setId(groupCreate.getId());
        group.setName(groupCreate.getName());
        group.setDesc(groupCreate.getIntro());
        group.setLimit(groupCreate.getUsercount());
        group.setCount(groupCreate.getMembercount());
        group.setIcon(groupCreate.getAvatar());
        group.setType(groupCreate.getType());
        group.setOwnerId(groupCreate.getOwnerid());
        group.setOwnerName(groupCreate.getOwnername());
        group.setCreateDate(groupCreate.getCreatedate() + "");
        group.setNotifyType(1);
        group.setFlag(groupCreate.getFlag());
        QDGroupHelper.insertGroup(group);
        QDRefreshCallBackManager.getInstance().refresh();
        QDGroupCallBackManager.getInstance().groupChange(group.getId(), group, false);
        return group;
    }

    /**
     * 创建消息通知
     *
     * @param listBean
     * @param subject
     * @return
     */
    private QDMessage createNotifyMsg(QDResponseRCM.ListBean listBean, String subject) {
        // Builds a personal notice message that is already read and has no receiver or content.
        // The send date is converted by strToLong without scaling, unlike conversation times.
        QDMessage message = new QDMessage();
        message.setCtype(QDMessage.CTYPE_USER);
        message.setSenderId(listBean.getSenderId());
        message.setSenderName(listBean.getSenderName());
        message.setMsgType("notify");
        message.setIsRead(QDMessage.MSG_READED);
        message.setSubject(subject);
        message.setCreateDate(QDStringUtil.strToLong(listBean.getSendDate()));
        message.setMsgId(listBean.getMsgId());
        message.setMsgNumber(listBean.getMsgNum());
        return message;
    }

    /**
     * 创建群发消息
     *
     * @param listBean
     * @return
     */
    private QDMessage createMassMessage(QDResponseRCM.ListBean listBean) {
        // A JSON content is stored as its string form and keeps the bean's subject. For text
        // messages the subject is rebuilt by joining the content of each parsed item; items that
        // are not IMBTFText are cast to IMBTFAT. The message is stored read with read-ack status.
        QDMessage message = new QDMessage();
        message.setCtype(QDMessage.CTYPE_MUSER);
        message.setSubject(listBean.getSubject());
        Object object = listBean.getContent();
        if (object instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) object;
            message.setContent(jsonObject.toString());
        } else {
            message.setContent((String) listBean.getContent());
            if (listBean.getMsgType().equalsIgnoreCase("text")) {
                IMBTFManager manager = new IMBTFManager((String) listBean.getContent());
                List<IMBTFItem> itemList = manager.getItemList();
                StringBuilder builder = new StringBuilder();
                for (IMBTFItem item : itemList) {
                    if (item instanceof IMBTFText) {
                        IMBTFText text = (IMBTFText) item;
                        builder.append(text.getContent());
                    } else {
                        IMBTFAT at = (IMBTFAT) item;
                        builder.append(at.getContent());
                    }
                }
                message.setSubject(builder.toString());
            }
        }
        message.setContentType(listBean.getContentType());
        message.setExtData(listBean.getExtData());
        message.setAttachment(listBean.getAttachments());
        message.setExtType(listBean.getMsgExtType());
        message.setMsgFlag(listBean.getMsgFlag());
        message.setMsgId(listBean.getMsgId());
        message.setMsgNumber(listBean.getMsgNum());
        message.setMsgType(listBean.getMsgType());
        message.setCreateDate(QDStringUtil.strToLong(listBean.getSendDate()));
        message.setSenderId(listBean.getSenderId());
        message.setSenderName(listBean.getSenderName());
        message.setStatus(QDMessage.MSG_STATUS_READ_ACK);
        message.setIsRead(QDMessage.MSG_READED);
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UPLOADED);
        message.setCid(listBean.getCid());
        message.setCdata(listBean.getCdata());
        message.setSenderMsgNumber(listBean.getSenderMsgNum());

        // receiveUsers "id;name" fills the receiver fields. Without a ';' the name stays empty, so
        // "u9" gives id u9 and name "".
        String receiverIds = listBean.getReceiveUsers();
        String[] ids = receiverIds.split(";");
        String receiverId = ids[0];
        String receiverName = "";
        if (ids.length != 1) {
            receiverName = ids[1];
        }

        message.setReceiverId(receiverId);
        message.setReceiverName(receiverName);
        return message;
    }

    /**
     * 创建单条消息
     *
     * @param listBean
     * @param conversationList
     * @return
     */
    private QDMessage createMsg(QDResponseRCM.ListBean listBean, List<QDConversation> conversationList
            , List<String> topIDList) {
        // Builds an ordinary personal message, appends its conversation row to conversationList,
        // and raises personRemindCount when the user should be alerted. receiveUsers decides the
        // shape: a '|' marks a mass send, a receiver equal to the sender a message to oneself, and
        // anything else a normal chat seen from either side.
        QDMessage message = new QDMessage();
        Object object = listBean.getContent();
        if (object instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) object;
            message.setContent(jsonObject.toString());
        } else {
            message.setContent((String) listBean.getContent());
        }
        message.setContentType(listBean.getContentType());
        message.setExtData(listBean.getExtData());
        message.setAttachment(listBean.getAttachments());
        message.setExtType(listBean.getMsgExtType());
        message.setMsgFlag(listBean.getMsgFlag());
        message.setMsgId(listBean.getMsgId());
        message.setMsgNumber(listBean.getMsgNum());
        message.setMsgType(listBean.getMsgType());
        message.setCreateDate(QDStringUtil.strToLong(listBean.getSendDate()));
        message.setSenderId(listBean.getSenderId());
        message.setSenderName(listBean.getSenderName());

        // Shake commands and link messages get fixed subjects; every other message keeps the
        // server's subject.
        if (listBean.getMsgExtType().equalsIgnoreCase("::Shake") && listBean.getMsgType().equalsIgnoreCase("cmd")) {
            String subject = listBean.getSenderName() + "给你发了一条抖动消息";
            message.setSubject(subject);
        } else if (listBean.getMsgType().equalsIgnoreCase("link")) {
            message.setSubject("[自定义消息]");
        } else {
            message.setSubject(listBean.getSubject());
        }

        message.setStatus(QDMessage.MSG_STATUS_RECEIVE);
        message.setIsRead(QDMessage.MSG_UNREAD);
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UNDOWNLOAD);
        message.setCid(listBean.getCid());
        message.setCdata(listBean.getCdata());
        message.setSenderMsgNumber(listBean.getSenderMsgNum());

        String receiverUsers = listBean.getReceiveUsers();
        // A mass send keeps the whole receiver string, and its type 3 conversation row is keyed by
        // the sender, whose name is set only when present.
        if (receiverUsers.contains("|")) { // 表示群发
            message.setCtype(QDMessage.CTYPE_MUSER);
            message.setReceiverUsers(receiverUsers);

            QDConversation conversation = new QDConversation();
            conversation.setId(listBean.getSenderId());
            if (!TextUtils.isEmpty(listBean.getSenderName())) {
                conversation.setName(listBean.getSenderName());
            }
            conversation.setType(3);
            conversation.setTime(message.getCreateDate() / 1000);
            conversation.setSubname(message.getSubject());
            if (topIDList.contains(listBean.getSenderId())) {
                conversation.setIsTop(1);
            } else {
                conversation.setIsTop(0);
            }
            conversationList.add(conversation);
            personRemindCount++;
        } else {
            message.setCtype(QDMessage.CTYPE_USER);

            String[] ids = receiverUsers.split(";");
            String receiverId = ids[0];
            String receiverName = "";
            if (ids.length != 1) {
                receiverName = ids[1];
            }

            message.setReceiverId(receiverId);
            message.setReceiverName(receiverName);

            String senderId = listBean.getSenderId();
            int platform = listBean.getSenderPlatform();

            // When the receiver equals the sender, platform 5 makes the message outgoing with no
            // alert, and any other platform makes it incoming with an alert. Both cases add a type
            // 2 row under the sender id.
            if (senderId.equalsIgnoreCase(receiverId)) { // 发送给自己电脑
                if (platform == 5) { // 自己手机发送
                    message.setDirection(QDMessage.DIRECTION_OUT);
                } else {
                    message.setDirection(QDMessage.DIRECTION_IN); // 收
                    personRemindCount++; // 不是自己手机发送，需要提醒
                }

                QDConversation conversation = new QDConversation();
                conversation.setId(message.getSenderId());
                conversation.setName("我的电脑");

                conversation.setSubname(message.getSubject());
                conversation.setTime(message.getCreateDate() / 1000);
                conversation.setType(2);

                if (topIDList.contains(listBean.getSenderId())) {
                    conversation.setIsTop(1);
                } else {
                    conversation.setIsTop(0);
                }
                conversationList.add(conversation);
            } else {
                QDConversation conversation = new QDConversation();
                // Sent by the login user: the status is send-ok unless the platform is 5 or the
                // bean's isRead is 1, in which case it is read-ack. The row is keyed by the
                // receiver, whose name is set only when non-empty.
                if (senderId.equalsIgnoreCase(QDIMClient.getInstance().getLoginInfo().getUserID())) { // 自己发送
                    if (platform != 5 && listBean.getIsRead() != 1) {
                        message.setStatus(QDMessage.MSG_STATUS_SEND_OK);
                    } else {
                        message.setStatus(QDMessage.MSG_STATUS_READ_ACK);
                    }

                    message.setDirection(QDMessage.DIRECTION_OUT);
                    conversation.setId(receiverId);
                    if (!TextUtils.isEmpty(receiverName)) {
                        conversation.setName(receiverName);
                    }

                    message.setFileStatus(QDMessage.MSG_FILE_STATUS_UPLOADED);
                    message.setIsRead(QDMessage.MSG_READED); // 自己发送的消息永远是已读状态
                } else {
                    // Incoming: isRead 1 stores the message as read with no alert. Otherwise it
                    // stays unread, as set above, and counts toward the alert.
                    if (listBean.getIsRead() == 1) { // 其他端已经读
                        message.setIsRead(QDMessage.MSG_READED);
                    } else {
                        personRemindCount++;
                    }
                    message.setDirection(QDMessage.DIRECTION_IN);
                    conversation.setId(listBean.getSenderId());
                    conversation.setName(listBean.getSenderName());
                }

                conversation.setSubname(message.getSubject());
                conversation.setTime(message.getCreateDate() / 1000);
                conversation.setType(0);

                if (topIDList.contains(conversation.getId())) {
                    conversation.setIsTop(1);
                } else {
                    conversation.setIsTop(0);
                }
                conversationList.add(conversation);
            }
        }

        return message;
    }

    /**
     * 创建群消息
     *
     * @param listBean
     * @param groupId
     * @return
     */
    private QDMessage createGroupMsg(QDResponseGRM.ListBean listBean, String groupId) {
        // Direction and read state depend on the sender. The login user's messages are outgoing
        // and read. Other messages are read only when isRead is 1, and otherwise count toward
        // groupRemindCount. The send date is stored as given, without strToLong. Any IMBTFAT item
        // in the parsed content sets isHaveAtMessage for the whole batch.
        QDMessage message = new QDMessage();
        message.setMsgId(listBean.getMsgId());
        message.setSenderId(listBean.getSenderId());
        message.setSenderName(listBean.getSenderName());
        Object object = listBean.getContent();
        if (object instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) object;
            message.setContent(jsonObject.toString());
        } else {
            message.setContent((String) listBean.getContent());
        }
        message.setContentType(listBean.getContentType());
        message.setSubject(listBean.getSubject());
        message.setMsgType(listBean.getMsgType());
        if (listBean.getSenderId().equalsIgnoreCase(QDIMClient.getInstance().getLoginInfo().getUserID())) {
            message.setDirection(QDMessage.DIRECTION_OUT);
            message.setIsRead(QDMessage.MSG_READED);
        } else {
            message.setDirection(QDMessage.DIRECTION_IN);
            if (listBean.getIsRead() == 1) {
                message.setIsRead(QDMessage.MSG_READED);
            } else {
                message.setIsRead(QDMessage.MSG_UNREAD);
                groupRemindCount++;
            }
        }

        message.setStatus(QDMessage.MSG_STATUS_RECEIVE);
        message.setMsgFlag(listBean.getMsgFlag());
        message.setCreateDate(listBean.getSendDate());
        message.setGroupId(groupId);
        message.setExtData(listBean.getExtData());
        message.setAttachment(listBean.getAttachments());
        message.setMsgNumber(listBean.getMsgNum());
        message.setCtype(QDMessage.CTYPE_GROUP);
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UNDOWNLOAD);
        message.setAtData(listBean.getAtData());

        // 判断群消息是否有@
        IMBTFManager manager = new IMBTFManager(message.getContent());
        List<IMBTFItem> imbtfItemList = manager.getItemList();
        for (IMBTFItem item : imbtfItemList) {
            if (item instanceof IMBTFAT) {
                isHaveAtMessage = true;
                break;
            }
        }

        return message;
    }

    /**
     * 创建群消息通知
     *
     * @param listBean
     * @param subject
     * @return
     */
    private QDMessage createGroupNotifyMsg(QDResponseGRM.ListBean listBean, String groupId, String subject) {
        // Notice messages built from group batches are stored read and raise no alert.
        QDMessage message = new QDMessage();
        message.setCtype(QDMessage.CTYPE_GROUP);
        message.setGroupId(groupId);
        message.setMsgType("notify");
        message.setIsRead(QDMessage.MSG_READED);
        message.setSubject(subject);
        message.setCreateDate(listBean.getSendDate());
        message.setMsgId(listBean.getMsgId());
        message.setMsgNumber(listBean.getMsgNum());
        return message;
    }

    /**
     * 创建群消息通知
     *
     * @param listBean
     * @param subject
     * @return
     */
    private QDMessage createGroupNotifyMsg(QDResponseRCM.ListBean listBean, String groupId, String subject) {
        // Version for personal batches. It stores the notice unread, so a group invitation appears
        // as an unread message in that group, and it converts the send date with strToLong.
        QDMessage message = new QDMessage();
        message.setCtype(QDMessage.CTYPE_GROUP);
        message.setGroupId(groupId);
        message.setMsgType("notify");
        message.setIsRead(QDMessage.MSG_UNREAD);
        message.setSubject(subject);
        message.setCreateDate(QDStringUtil.strToLong(listBean.getSendDate()));
        message.setMsgId(listBean.getMsgId());
        message.setMsgNumber(listBean.getMsgNum());
        return message;
    }

    /**
     * 创建群成员
     *
     * @param group
     * @param id
     * @param nickName
     * @return
     */
    private QDGroupMember createGroupMember(QDGroup group, String id, String nickName) {
        // New members get role 0, an empty icon, and the given name as both name and nickname.
        // Callers that need another role, such as the owner in group_create, set it afterwards.
        QDGroupMember groupMember = new QDGroupMember();
        groupMember.setGroupId(group.getId());
        groupMember.setGroupName(group.getName());
        groupMember.setRole(0);
        groupMember.setNickName(nickName);
        groupMember.setIcon("");
        groupMember.setUid(id);
        groupMember.setName(nickName);
        return groupMember;
    }

    /**
     * 创建应用消息
     *
     * @param listBean
     * @param content
     * @return
     */
    private QDMessage createAppMessage(QDResponseRCM.ListBean listBean, String content) {
        // Keeps the bean's ctype and cdata, so the message matches the conversation row keyed by
        // cdata. It is stored unread, with the avatar copied.
        QDMessage message = new QDMessage();
        message.setCtype(listBean.getCtype());
        message.setCdata(listBean.getCdata());
        message.setCid(listBean.getCid());
        message.setMsgId(listBean.getMsgId());
        message.setContent(content);
        message.setMsgNumber(listBean.getMsgNum());
        message.setIsRead(QDMessage.MSG_UNREAD);
        message.setSenderId(listBean.getSenderId());
        message.setSenderName(listBean.getSenderName());
        message.setCreateDate(QDStringUtil.strToLong(listBean.getSendDate()));
        message.setAvatar(listBean.getAvatar());
        return message;
    }

    /**
     * 创建addon_acc应用消息
     *
     * @param listBean
     * @param content
     * @param accId
     * @return
     */
    private QDMessage createAccMessage(QDResponseRCM.ListBean listBean, String content, String accId) {
        // Same as createAppMessage, except that cdata is replaced by the acc_id so it matches the
        // conversation id, and no avatar is copied.
        QDMessage message = new QDMessage();
        message.setCtype(listBean.getCtype());
        message.setCdata(accId);
        message.setCid(listBean.getCid());
        message.setMsgId(listBean.getMsgId());
        message.setContent(content);
        message.setMsgNumber(listBean.getMsgNum());
        message.setIsRead(QDMessage.MSG_UNREAD);
        message.setSenderId(listBean.getSenderId());
        message.setSenderName(listBean.getSenderName());
        message.setCreateDate(QDStringUtil.strToLong(listBean.getSendDate()));
        return message;
    }

    /**
     * 创建群会话
     *
     * @param id
     * @param name
     * @param icon
     * @param subName
     * @return
     */
    private QDConversation createGroupConversation(String id, String name, String icon, String subName,
                                                   QDResponseRCM.ListBean bean) {
        // Builds a type 1 conversation, the same type receiveGroupMsg writes, with its time in
        // seconds from the bean's send date.
        QDConversation conversation = new QDConversation();
        conversation.setId(id);
        conversation.setName(name);
        conversation.setIcon(icon);
        conversation.setTime(QDStringUtil.strToLong(bean.getSendDate()) / 1000);
        conversation.setSubname(subName);
        conversation.setType(1);
        return conversation;
    }

    /**
     * 创建群消息通知的会话
     *
     * @param notice
     * @return
     */
    private QDConversation createGroupNoticeConversation(QDGroupNotice notice, String subName) {
        // All group-removal notices share the fixed id groupNotice with type 5. The time is the
        // notice's own time, which was already divided to seconds.
        QDConversation conversation = new QDConversation();
        conversation.setId("groupNotice");
        conversation.setSubname(subName);
        conversation.setTime(notice.getTime());
        conversation.setType(5);
        return conversation;
    }

    /**
     * 震动和铃声
     */
    private void doVibrateAndRing() {
        // Sound and vibration are checked separately against the SDK config, so either can fire
        // alone. The vibration lasts 400 milliseconds.
        if (QDSDKConfig.getInstance().isHaveSound()) {
            soundHelper.play();
        }

        if (QDSDKConfig.getInstance().isHaveVibrate()) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(400);
        }
    }

    /**
     * 创建工作台Order
     */
    private QDOrder createOrder(QDResponseRCM.ListBean bean, String orderId, JsonObject jsonObject) {
        // Returns null for an order the login user created that already exists locally, so the
        // caller skips it. The login user's new orders start read and others start unread. Title
        // and subject pass through QDUtil.decodeString, and every order starts unarchived.
        QDOrder order = new QDOrder();
        order.setIsRead(0);
        if (bean.getSenderId().equalsIgnoreCase(QDIMClient.getInstance().getLoginInfo().getUserID())) { //说明是自己客户端创建的
            QDOrder selfOrder = QDOrderHelper.getOrderById(orderId);
            if (selfOrder != null) { //本地已存在，不再创建
                return null;
            }
            order.setIsRead(1);
        }

        order.setOrderId(jsonObject.get("instr_id").getAsString());
        order.setUserId(bean.getSenderId());
        order.setUserName(bean.getSenderName());
        order.setLevel(jsonObject.get("level").getAsInt());
        order.setArchive(0);
        order.setCreateTime(jsonObject.get("create_time").getAsLong());
        order.setTitle(QDUtil.decodeString(jsonObject.get("instr_title").getAsString()));
        order.setContent(QDUtil.decodeString(jsonObject.get("instr_subject").getAsString()));
        order.setType(jsonObject.get("type_id").getAsString());
        return order;
    }
}
