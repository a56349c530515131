/*
 * Gives the app one shared entry point to an instant-messaging service. init binds QDIMService,
 * and the connection callback later stores the service reference. Nearly every other method passes
 * its arguments to that service and returns its result. Because binding completes asynchronously,
 * init must run and the connection must arrive before any forwarding method is used; of those
 * methods, only isOnline checks for a missing service. A few methods do local work around the
 * call: they fill in default arguments, gather the device IP and app version for login, or mark
 * text messages and store them in the local message database.
 */
package com.eldanix.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.model.QDAVCmd;
import com.eldanix.base.model.QDCollectMessage;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDLoginParams;
import com.eldanix.base.model.QDRevokeMsg;
import com.eldanix.base.service.QDIMService;
import com.eldanix.base.util.QDUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class QDClient {

    /**
     * Created on the first getInstance call and never reset by this class, so every later caller
     * shares the same state.
     */
    private static QDClient instance;
    /**
     * Set to true at the start of init, before the bind request, so a second init returns at once
     * even when given a different context.
     */
    private boolean isInit;
    /**
     * Null until onServiceConnected runs; the methods that forward to it, other than isOnline, do
     * not check it for null first.
     */
    private QDIMService service;
    /**
     * Context from the first init, used by the text-message builders for their network check; the
     * loginLC overloads use their own context argument instead.
     */
    private Context context;
    /**
     * Set once in init from manifest meta-data; callers read it through getEncryptType.
     */
    private int encryptType;

    /**
     * Kept for callers through getRefCount and setRefCount; this class never increments or
     * decrements it itself.
     */
    private int refCount;
    /**
     * When true, doReconnect does nothing; only setLogOut changes it, and loginOut leaves it as it
     * is.
     */
    private boolean isLogOut;

    /**
     * get Instance
     *
     * @return instance
     */
    public static QDClient getInstance() {
        // The first call builds the instance and each later call returns that same object.
        if (instance == null) {
            instance = new QDClient();
        }
        return instance;
    }

    /**
     * get Context
     * @return context
     */
    public Context getContext() {
        // Null until init has run.
        return context;
    }

    /**
     * init client
     *
     * @param context context
     */
    public void init(Context context) {
        // Repeated calls are ignored, so the context and binding from the first call stay in
        // place.
        if (isInit) {
            return;
        }
        this.context = context;
        isInit = true;
        // BIND_AUTO_CREATE starts the service if it is not running; bindService returns before the
        // connection exists, so service is still null when init returns.
        Intent intent = new Intent(context, QDIMService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // QDLoginInfo is initialised with the same context right after the bind request, without
        // waiting for the connection.
        QDLoginInfo.getInstance().init(context);

        try {
            // The GET_META_DATA flag is what makes metaData filled in; with no flags the bundle is
            // null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent, and an app without meta-data or a
            // failed package lookup also leaves encryptType at 0.
            encryptType = info.metaData == null ? 0 : info.metaData.getInt("com.eldanix.base.ENCRYPT_TYPE");
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged; init still finishes with isInit already true and
            // encryptType at 0.
            e.printStackTrace();
        }
    }

    /**
     * login server
     *
     * @param username account
     * @param password password
     * @param address  server address
     * @param port     server port
     */
    public void loginLC(String username, String password, String address, int port, Context context) {
        // Defaults isEncrypted to true and pushCode to an empty string.
        loginLC(username, password, address, port, context, true);
    }

    public void loginLC(String username, String password, String address, int port, String pushCode, Context context) {
        // Same as the overload above, but with a push code. isEncrypted is still true.
        loginLC(username, password, address, port, context, true, pushCode);
    }

    /**
     * The short overloads end here; this one supplies the empty push code to the full overload.
     */
    public void loginLC(String username, String password, String address, int port, Context context, boolean isEncrypted) {
        loginLC(username, password, address, port, context, isEncrypted, "");
    }

    /**
     * Full login: reads the device IP through QDUtil and the app's versionName, both from the
     * context passed here rather than the stored one, then hands everything to the service.
     */
    public void loginLC(String username, String password, String address, int port, Context context, boolean isEncrypted, String pushCode) {
        String ip = QDUtil.getIPAddress(context);
        String versionName = "";
        try {
            // If the package lookup fails, versionName stays an empty string and login still goes
            // ahead.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Needs the service connection to have arrived, otherwise service is null at this point.
        service.loginLC(username, password, address, port, ip, versionName, isEncrypted, pushCode);
    }

    /**
     * Forwards the prepared parameters as they are, without the IP and version lookup done by the
     * overload above.
     */
    public void loginLC(QDLoginParams loginParams) {
        service.loginLC(loginParams);
    }

    public void loginToPC(String pwd, String guid, QDResultCallBack result) {
        service.loginToPC(pwd, guid, result);
    }

    public void doReconnect() {
        // Reconnects are skipped once setLogOut(true) has been called, so a session the app logged
        // out of is not reopened here.
        if (!isLogOut) {
            service.doReconnect();
        }
    }

    public void fetchAllGroup() {
        service.fetchAllGroup();
    }

    public void fetchAllFriend() {
        service.fetchAllFriend();
    }

    public void fetchOfflineMsg() {
        service.fetchOfflineMsg();
    }

    public void fetchDept() {
        service.fetchDept();
    }

    public void fetchUserInfo(String userpopid) {
        service.fetchUserInfo(userpopid);
    }

    public void subscribeStatus(String userpopid) {
        service.subscribeStatus(userpopid);
    }

    public void subscribeStatus(List<String> list) {
        service.subscribeStatus(list);
    }

    public void subscribeSecret(String userpopid) {
        service.subscribeSecret(userpopid);
    }

    public int getUserStatus(String userpopid) {
        return service.getUserStatus(userpopid);
    }

    public int getUserSecret(String userpopid) {
        return service.getUserSecret(userpopid);
    }

    /**
     * 打开或关闭私密聊天
     * @param sndPopId 用户ID
     * @param sndName 用户名
     * @param type 状态
     */
    public void openOrCloseSecret(String sndPopId, String sndName, int type) {
        service.openOrCloseSecret(sndPopId, sndName, type);
    }

    /**
     * Goes through the bound service rather than QDLoginInfo.getInstance(), so it also needs the
     * connection.
     */
    public QDLoginInfo getLoginInfo() {
        return service.getLoginInfo();
    }

    /**
     * send message
     */

    public QDMessage sendPersonMessage(QDUser user, String content, QDResultCallBack callBack) {
        // Not a sign-for message. isSign is passed as false.
        return sendPersonMessage(user, content, false, callBack);
    }

    /**
     * Shortcut for a non-secret message: isSecret is passed as false.
     */
    public QDMessage createPersonTextMessage(QDUser user, String content, boolean isSign) {
        return createPersonTextMessage(user, content, false, isSign);
    }

    /**
     * Builds the message through the service, then adjusts it and stores it locally before
     * returning it.
     */
    public QDMessage createPersonTextMessage(QDUser user, String content, boolean isSecret, boolean isSign) {
        QDMessage msg = service.createPersonTextMessage(user, content, isSign);
        // With no network the message is marked as failed up front, so the stored row already
        // carries that status.
        if (!QDUtil.isNetworkAvailable(context)) {
            msg.setStatus(QDMessage.MSG_STATUS_SEND_FAILED);
        }
        // The secret flag is set here rather than by the service, which only receives content and
        // isSign.
        if (isSecret) {
            msg.setMsgFlag(QDMessage.MSGFLAG_SECRET);
        }
        // Stored only after status and flag are final, so the database copy matches the returned
        // object.
        QDMessageHelper.insertMessage(msg);
        return msg;
    }

    public QDMessage createNotifyMessage(QDUser user, String content) {
        return service.createNotifyMessage(user, content);
    }

    public QDMessage sendPersonMessage(QDUser user, String content, boolean isSign, QDResultCallBack callBack) {
        return service.sendPersonMessage(user, content, isSign, callBack);
    }

    public void resendPersonMessage(QDMessage msg, QDResultCallBack callBack) {
        service.resendPersonMessage(msg, callBack);
    }

    /**
     * Sends an existing message object through the service's message overload instead of building
     * one from text.
     */
    public void sendMessage(QDUser user, QDMessage msg, QDResultCallBack callBack) {
        service.sendPersonMessage(user, msg, callBack);
    }

    public QDMessage forwardMessage(QDUser user, QDMessage msg, QDResultCallBack callBack) {
        return service.forwardMessage(user, msg, callBack);
    }

    public QDMessage forwardGMessage(QDGroup group, QDMessage msg, QDResultCallBack callBack) {
        return service.forwardGMessage(group, msg, callBack);
    }

    public QDMessage createMessageFromCollectMsg(QDCollectMessage msg, String subject, String filePath) {
        return service.createMessageFromCollectMsg(msg, subject, filePath);
    }

    public void revokeMessage(QDRevokeMsg msg) {
        service.revokeMessage(msg);
    }

    public void revokeGMessage(QDRevokeMsg msg) {
        service.revokeGMessage(msg);
    }

    /**
     * Shortcut for a non-secret location message.
     */
    public QDMessage sendLocationMessage(QDUser user, String content, QDResultCallBack callBack) {
        return sendLocationMessage(user, content, false, callBack);
    }

    public QDMessage sendLocationMessage(QDUser user, String content, boolean isSecret, QDResultCallBack callBack) {
        return service.sendLocationMessage(user, content, isSecret, callBack);
    }

    public QDMessage sendGLocationMessage(QDGroup group, String content, QDResultCallBack callBack) {
        return service.sendGLocationMessage(group, content, callBack);
    }

    public QDMessage createCardMessage(QDUser user, QDUser receiver, boolean isSecret) {
        return service.createCardMessage(user, receiver, isSecret);
    }

    public QDMessage createGCardMessage(QDUser user, QDGroup group) {
        return service.createGCardMessage(user, group);
    }

    public void setMsgRead(String sender, QDMessage msg) {
        service.setMsgRead(sender, msg);
    }

    public void setGMsgRead(String groupId) {
        service.setGMsgRead(groupId);
    }

    public void collectMsg(QDCollectMessage msg, QDResultCallBack callBack) {
        service.collectMsg(msg, callBack);
    }

    public QDMessage saveAVMessage(QDUser user, boolean isVideo, boolean isSend, String content) {
        return service.saveAVMessage(user, isVideo, isSend, content);
    }

    public QDAVCmd doAVCall(QDUser user, boolean isVideo, String subject, String body) {
        return service.doAVCall(user, isVideo, subject, body);
    }

    public void doAVHangUp(String sessionId, QDUser user, boolean isVideo, String subject) {
        service.doAVHangUp(sessionId, user, isVideo, subject);
    }

    public void replyAVCall(QDAVCmd cmd, QDUser user, boolean isVideo, String subject, int type) {
        service.replyAVCall(cmd, user, isVideo, subject, type);
    }

    public QDMessage createAVMessage(String peerId, String peerName, String content, boolean isVideo, boolean isSend) {
        return service.createAVMessage(peerId, peerName, content, isVideo, isSend);
    }

    public void fetchCollectMsg(QDResultCallBack callBack) {
        service.fetchCollectMsg(callBack);
    }

    public void deleteCollectMsg(String msgId) {
        service.deleteCollectMsg(msgId);
    }

    /**
     * Group counterpart of createPersonTextMessage, with no secret or sign options.
     */
    public QDMessage createGroupTextMessage(QDGroup group, String content) {
        QDMessage msg = service.createGroupTextMessage(group, content);
        // Same offline marking as for person messages, done before the local insert so the stored
        // row shows the failure.
        if (!QDUtil.isNetworkAvailable(context)) {
            msg.setStatus(QDMessage.MSG_STATUS_SEND_FAILED);
        }
        QDMessageHelper.insertMessage(msg);
        return msg;
    }

    /**
     * Builds and sends from plain text through the service's sendGroupTextMessage; the overload
     * below sends a message that was already built.
     */
    public QDMessage sendGroupMessage(QDGroup group, String content, QDResultCallBack callBack) {
        return service.sendGroupTextMessage(group, content, callBack);
    }

    public void sendGroupMessage(QDGroup group, QDMessage msg, QDResultCallBack callBack) {
        service.sendGroupMessage(group, msg, callBack);
    }

    public QDMessage createAtMessage(QDGroup group, String content, String atId, String atName, QDResultCallBack callBack) {
        return service.createAtMessage(group, content, atId, atName, callBack);
    }

    public void resendGroupMessage(QDMessage msg, QDResultCallBack callBack) {
        service.resendGroupMessage(msg, callBack);
    }

    public void deleteConversation(String conversationId) {
        service.deleteConversation(conversationId);
    }

    public void inviteFriend(String sndPopId, String sndName, QDResultCallBack callBack) {
        // Invites with an empty reason.
        inviteFriend(sndPopId, sndName, "", callBack);
    }

    public void inviteFriend(String sndPopId, String sndName, String reason, QDResultCallBack callBack) {
        service.inviteFriend(sndPopId, sndName, reason, callBack);
    }

    public void deleteFriend(String popId, QDResultCallBack callBack) {
        service.deleteFriend(popId, callBack);
    }

    public void replyInvite(QDUser user, int agree, QDResultCallBack callBack) {
        service.replyInvite(user, agree, callBack);
    }

    public void addLinkman(String popId, String name, QDResultCallBack callBack) {
        service.addLinkman(popId, name, callBack);
    }

    public void deleteLinkman(String popId, QDResultCallBack callBack) {
        service.deleteLinkman(popId, callBack);
    }

    /**
     * Creates the group with an empty icon string.
     */
    public void createGroup(String name, String userIds, QDResultCallBack callBack) {
        createGroup(name, userIds, "", callBack);
    }

    public void createGroup(String name, String userIds, String icon, QDResultCallBack callBack) {
        service.createGroup(name, userIds, icon, callBack);
    }

    /**
     * Group fields arrive as a map and go to the service unchanged.
     */
    public void createGroup(Map<String, Object> map, QDResultCallBack callBack) {
        service.createGroup(map, callBack);
    }

    public void deleteGroup(String groupId, QDResultCallBack callBack) {
        service.deleteGroup(groupId, callBack);
    }

    public void exitGroup(String groupId, QDResultCallBack callBack) {
        service.exitGroup(groupId, callBack);
    }

    public void getGroupInfo(String groupId, QDResultCallBack callBack) {
        service.getGroupInfo(groupId, callBack);
    }

    public void addGroupMember(String groupId, List<QDGroupMember> list, QDResultCallBack callBack) {
        service.addGroupMember(groupId, list, callBack);
    }

    public void removeGroupMember(String groupId, String memberIds, QDResultCallBack callBack) {
        service.removeGroupMember(groupId, memberIds, callBack);
    }

    public void updateGroupInfo(String groupId, Map<String, String> map, QDResultCallBack callBack) {
        service.updateGroupInfo(groupId, map, callBack);
    }

    public void updateNickName(String groupId, String nickName, QDResultCallBack callBack) {
        service.updateNickName(groupId, nickName, callBack);
    }

    public void setManager(String groupId, String sndPopId, int role, QDResultCallBack callBack) {
        service.setManager(groupId, sndPopId, role, callBack);
    }

    public void changeOwner(String groupId, String sndPopId, QDResultCallBack callBack) {
        service.changeOwner(groupId, sndPopId, callBack);
    }

    public void setNotifyType(String groupId, int notifyType, QDResultCallBack callBack) {
        service.setNotifyType(groupId, notifyType, callBack);
    }

    public void issueNotice(String groupId, String content, QDResultCallBack callBack) {
        service.issueNotice(groupId, content, callBack);
    }

    public void getGroupFiles(String groupId, QDResultCallBack callBack) {
        // Forwards to the service method named getGroupFile with the same group id and callback.
        service.getGroupFile(groupId, callBack);
    }

    public void deleteGroupFile(String groupId, String fileId, QDResultCallBack callBack) {
        service.deleteGroupFile(groupId, fileId, callBack);
    }

    public void uploadGroupFile(File file, String groupId, QDFileCallBack callBack) {
        service.uploadGroupFile(file, groupId, callBack);
    }

    public void getGroupNotices(String groupId, QDResultCallBack callBack) {
        service.getGroupNotices(groupId, callBack);
    }

    public void deleteGroupNotice(String groupId, String noticeId, QDResultCallBack callBack) {
        service.deleteGroupNotice(groupId, noticeId, callBack);
    }

    public void dropGroupMessage(QDMessage msg, QDResultCallBack callBack) {
        service.dropGroupMessage(msg, callBack);
    }

    /**
     * This overload also passes a message id to the service; the next one leaves it out.
     */
    public void uploadFile(String msgId, File file, String path, QDFileCallBack callBack) {
        service.uploadFile(msgId, file, path, callBack);
    }

    public void uploadFile(File file, String path, QDFileCallBack callBack) {
        service.uploadFile(file, path, callBack);
    }

    public QDMessage createFileMessage(File file, QDUser user, String subject, String msgType) {
        // Shortcut for a non-secret file message.
        return createFileMessage(file, user, subject, msgType, false);
    }

    public QDMessage createFileMessage(File file, QDUser user, String subject, String msgType, boolean isSecret) {
        return service.createFileMessage(file, user, subject, msgType, isSecret);
    }

    public QDMessage createGFileMessage(File file, String groupId, String subject, String msgType) {
        return service.createGFileMessage(file, groupId, subject, msgType);
    }

    public void getUserResource() {
        service.getUserResource();
    }

    public void updateSelfInfo(Map<String, String> map, QDResultCallBack callBack) {
        service.updateSelfInfo(map, callBack);
    }

    public void loginOut() {
        // Does not change isLogOut; setLogOut(true) is the call that stops doReconnect from
        // reconnecting.
        service.loginOut();
    }

    public void getWebToken() {
        service.getWebToken();
    }

    public void updateToken(String deviceToken) {
        service.updateToken(deviceToken);
    }

    public boolean isOnline() {
        // The only forwarding method that allows for an unbound service: before the connection
        // arrives it reports offline instead of throwing.
        if (service == null) {
            return false;
        }
        return service.isOnline();
    }

    public void modifyPwd(String oldPwd, String newPwd, QDResultCallBack callBack) {
        service.modifyPwd(oldPwd, newPwd, callBack);
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getRefCount() {
        return refCount;
    }

    public QDIMService getService() {
        return service;
    }

    public void setRefCount(int refCount) {
        // Stores the caller's count as given, with no bounds check.
        this.refCount = refCount;
    }

    public void signForMessage(QDRevokeMsg msg) {
        service.signForMessage(msg);
    }

    public void setLogOut(boolean logOut) {
        // true blocks doReconnect; false allows reconnects again.
        isLogOut = logOut;
    }

    public void sendBadWordAlarm(String words) {
        service.sendBadWordAlarm(words);
    }

    /**
     * start video
     */
    public void startVideo() {
        service.startVideo();
    }

    /**
     * stop video
     */
    public void stopVideo() {
        service.stopVideo();
    }

    /**
     * Only the connected callback stores a reference; the disconnected callback leaves service
     * holding the last reference it stored.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast to QDIMService.MyBind works only for the local binder of a service in the
            // same process; any other IBinder type would throw ClassCastException.
            service = ((QDIMService.MyBind) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
