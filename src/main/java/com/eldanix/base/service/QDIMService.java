/*
 * Bound Android service that wraps the IM client singleton and its managers so callers have one
 * object for logging in, building and sending person and group messages, running audio and video
 * call commands, and managing friends, groups, files, status and self info. Clients get the
 * running instance through MyBind. The first onBind initialises the client, creates the network
 * receiver and the sound helper, and subscribes to EventBus. Login results and connection events
 * then arrive as String events: a successful login registers the network receiver, and other
 * events schedule the reconnect Runnable on a Handler. The message builders read sender id, name,
 * picture and server time offset from the current login info, so that info must exist before they
 * run. Many builders store the message locally, and some of them also send it or update a
 * conversation.
 */
package com.eldanix.base.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.eldanix.base.btf.IMBTFLoc;
import com.eldanix.base.btf.IMBTFManager;
import com.eldanix.base.btf.IMBTFText;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.dao.QDCompany;
import com.eldanix.base.dao.QDDept;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDRelation;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDCompanyHelper;
import com.eldanix.base.databases.QDDeptHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.databases.QDRelationHelper;
import com.eldanix.base.manager.QDFileManager;
import com.eldanix.base.manager.QDFriendManager;
import com.eldanix.base.manager.QDGroupManager;
import com.eldanix.base.manager.QDSelfInfoManager;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.model.QDAVCmd;
import com.eldanix.base.model.QDCollectMessage;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDLoginParams;
import com.eldanix.base.model.QDRevokeMsg;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.receiver.QDNetworkChangeReceiver;
import com.eldanix.base.util.QDSoundHelper;
import com.eldanix.base.util.QDUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 长连接服务
 */

public class QDIMService extends Service {

    /**
     * Binder returned to clients by onBind. getService hands back the running outer instance, so a
     * client in the same process calls this service's public methods directly instead of going
     * through IPC.
     */
    public class MyBind extends Binder{

        public QDIMService getService(){
            return QDIMService.this;
        }

    }

    /**
     * Nothing is prepared here. Client init, EventBus registration, the receiver and the sound
     * helper are all deferred to the first onBind.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed, calling
        // onStartCommand again with a null intent. The intent is never read here, so a null one is
        // harmless.
        return START_STICKY;
    }

    /**
     * True while the network receiver is registered. register and unregisger check it, so they can
     * run any number of times without registering twice or unregistering a receiver that is not
     * registered, which Android rejects with an exception.
     */
    private boolean isRegister;
    private void register(){

        // connectListener calls register on every "loginOK" event, and this guard turns every call
        // after the first into a no-op.
        if(isRegister){

            return;
        }

        // Collects Wi-Fi state, network state and connectivity changes plus screen-on. What
        // happens on each broadcast is up to the receiver object.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        // receiver is only created in onBind, so this registration depends on the service having
        // been bound first.
        registerReceiver(receiver,filter);

        // Set only after registerReceiver has returned, so a throw during registration leaves the
        // flag false.
        isRegister = true;

    }

    public void unregisger(){

        // Public so a client can stop the network broadcasts without destroying the service.
        // onDestroy calls it as well.
        if(isRegister){

            unregisterReceiver(receiver);

            isRegister = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: drop the network receiver, stop EventBus delivery so no more events
        // reach this instance, then cancel any queued reconnect so the Runnable cannot run against
        // a destroyed service.
        unregisger();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(reconnect);
    }

    /**
     * Set on the first onBind so that client init, receiver creation, EventBus registration and
     * sound helper creation happen once per service instance. EventBus throws if the same
     * subscriber registers twice.
     */
    private boolean isStart;
    /**
     * Network change receiver created in onBind and registered only after a successful login
     * through register.
     */
    private QDNetworkChangeReceiver receiver;
    /**
     * Ring player built in onBind and rebuilt by stopVideo. startVideo and stopVideo do nothing
     * while it is null.
     */
    private QDSoundHelper soundHelper;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Only the first bind initialises anything. Later binds just get another binder to the
        // same instance.
        if(!isStart){
            // Initialises the client singleton with the application context. Every other method
            // here relies on that client being ready.
            QDIMClient.getInstance().init(getApplicationContext(), null);
            isStart = true;
            receiver = new QDNetworkChangeReceiver();

            // After this, connectListener receives String events and receiveAvCall receives
            // QDAVCmd events.
            EventBus.getDefault().register(this);

            soundHelper=new QDSoundHelper(getApplicationContext(), 0);
        }

        // A new binder is made per bind, and every binder points to this same service.
        return new MyBind();
    }

    /**
     * 登录
     * @param account 账号
     * @param password 密码
     * @param address 服务器地址
     * @param port 端口
     * @param ip 设备IP
     * @param version 软件版本
     * @param isEntry 是否为密文
     * @param pushCode push 推送码
     */
    public void loginLC(String account,String password,String address,int port,String ip,String version,boolean isEntry,String pushCode){

        // Builds the full parameter set for an account and password login, stores it in the login
        // manager, then opens the server connection. doReconnect reads these stored params later,
        // so a login through here is what lets it retry instead of logging out.
        QDLoginParams loginParams = new QDLoginParams();

        loginParams.setDomainName("Default");

        loginParams.setServerIP(address);

        loginParams.setServerPort(port);

        loginParams.setLogin(account);

        // isEntry marks the password as already encrypted. The mode code is 2 in that case and 0
        // for plain text, and both codes are passed through unchanged.
        if(isEntry){
            loginParams.setPassword(password, 2);
        }else{
            loginParams.setPassword(password, 0);
        }

        // Fixed platform, update-platform and login-flag codes. Every login through this overload
        // sends the same three values.
        loginParams.setPlatform(5);
        loginParams.setUpdatePlatform(11);
        loginParams.setLoginFlag(0);

        // The push type is derived from the device manufacturer, while pushCode below carries the
        // push id itself.
        loginParams.setPushType(QDUtil.getManufacturer());
        loginParams.setDeviceIP(ip);

        String id = android.os.Build.SERIAL;
        StringBuffer sb=new StringBuffer();
        // The device info is serial, then maker and model separated by a space, then "android"
        // plus the release. For example, serial S1, maker M, model X1 and release 9 give "S1,M
        // X1,android9".
        sb.append(id).append(",").append(android.os.Build.MANUFACTURER).append(" ").append(android.os.Build.MODEL).append(",").append("android").append(android.os.Build.VERSION.RELEASE);

        loginParams.setDeviceInfo(sb.toString());
        loginParams.setClientVer(version);
        loginParams.setiPushID(pushCode);

        // Params are stored first and the connection is opened second, using the same address and
        // port that were put into the params.
        QDIMClient.getInstance().getLoginManager().setLoginParams(loginParams);

        QDIMClient.getInstance().connectServer(new QDServerInfo(address, port));
    }


    public void loginLC(QDLoginParams loginParams){

        // Overload for callers that built QDLoginParams themselves. Only server IP and port are
        // read here, to open the connection; every other field is used as the caller set it.
        QDIMClient.getInstance().getLoginManager().setLoginParams(loginParams);

        QDIMClient.getInstance().connectServer(new QDServerInfo(loginParams.getServerIP(), loginParams.getServerPort()));
    }


    /**
     * 登陆PC
     */
    public void loginToPC(String pwd,String guid,final QDResultCallBack callBack){

        // Delegates to the login manager's autoLogin with the password and guid. The result comes
        // back only through callBack.
        QDIMClient.getInstance().getLoginManager().autoLogin(pwd,guid,callBack);

    }

    /**
     * 重连，未设置登录参数时登出
     */
    public void doReconnect() {

        // Check order: stored params first, then online state, then socket state. Only when all
        // three show a dead session are the network reset and the reconnect run.
        QDLoginParams loginParams = QDIMClient.getInstance().getLoginManager().getLoginParams();
        if (loginParams == null) {

            // With no stored params there is nothing to log in with, so the session is ended
            // instead of retried.
            loginOut();

            return;
        }

        // Already online or socket still connected means nothing to do. This keeps repeated calls
        // from tearing down a live connection.
        if(QDIMClient.getInstance().getLoginManager().isOnline())
            return;

        if(QDIMClient.getInstance().isSocketConnect())
            return;

        // Network state is reset before reconnect, the same order the reconnect Runnable uses.
        QDIMClient.getInstance().resetNetwork();

        QDIMClient.getInstance().reconnect();
    }


    /**
     * 获取登陆信息
     */
    public QDLoginInfo getLoginInfo(){

        // The message builders below call this for sender id, name, picture and server time
        // offset. It is read from the client on every call and not cached in this service.
        return QDIMClient.getInstance().getLoginInfo();
    }

    /**
     * 是否为登录状态
     */
    public boolean isOnline(){

        return QDIMClient.getInstance().getLoginManager().isOnline();
    }

    /**
     * 获取用户资源信息
     */
    public void getUserResource(){

        // Delegates to the self info manager. The fetched resources arrive through that manager,
        // not as a return value.
        QDSelfInfoManager.getInstance().getUserResource();
    }

    /**
     * 获取我加入的群
     */
    public void fetchAllGroup(){

        // Asks the group manager to fetch every group the logged-in user belongs to; results are
        // handled inside that manager.
        QDGroupManager.getInstance().fetchGroups();
    }

    /**
     * 获取我的好友
     */
    public void fetchAllFriend(){

        // Asks the friend manager to fetch the friend list; nothing is returned here.
        QDFriendManager.getInstance().fetchFriends();
    }

    /**
     * 获取用户所在的部门信息
     */
    public void fetchDept(){
        // Tells the login callback listeners that department loading has started, then requests
        // the whole organisation from the server.
        QDLoginCallBackManager.getInstance().onLoadingDept();
        QDIMClient.getInstance().getOrgManager().getEntireOrg();
    }

    /**
     * 获取消息
     */
    public void fetchOfflineMsg(){

        // Both offline fetches are issued, person messages first and group messages second.
        QDIMClient.getInstance().getMsgManager().fetchOfflineMsg();
        QDIMClient.getInstance().getMsgManager().fetchGOfflineMsg();
    }

    /**
     * 获取用户信息
     * @param userId 用户id
     */
    public void fetchUserInfo(String userId){
        // Requests every info field for the one user, as selected by QDUser.TAG_ALL_INFOS.
        QDIMClient.getInstance().getOrgManager().fetchUserInfos(userId, QDUser.TAG_ALL_INFOS);
    }

    /**
     * 发送单聊消息
     * @param user 用户
     * @param content 消息内容
     * @param isSign 是否为签收消息
     * @param callBack 回调
     * @return QDMessage 消息
     */
    public QDMessage sendPersonMessage(QDUser user,String content,boolean isSign,final QDResultCallBack callBack){
        // Full send path for person text. createTextMessage builds the message in memory; when
        // isSign is set, the message is marked with the confirm flag.
        QDMessage message = createTextMessage(user, content);

        if(isSign){

            message.setMsgFlag(QDMessage.MSGFLAG_CONFIRM);
        }

        // createTextMessage caps the subject at 80 characters. This resets it to the full content,
        // so the stored and sent subject is not cut.
        message.setSubject(content);

        // Stored locally with sending status before the network send starts, and the conversation
        // is updated after it.
        QDMessageHelper.insertMessage(message);

        QDIMClient.getInstance().getMsgManager().sendMessage(message, callBack);

        // The conversation type is 2 when the recipient is the logged-in user and 0 otherwise. Ids
        // are compared ignoring case, so own id "U7" and recipient "u7" give 2.
        int type=0;
        if(QDIMClient.getInstance().getLoginInfo().getUserID().equalsIgnoreCase(user.getId())){
            type=2;
        }

        QDUtil.createPersonConversation(user,message,type);

        // The returned object is the same one that was stored and handed to the send call.
        return message;
    }

    /**
     * Builds a person text message and updates the conversation, but neither stores nor sends it;
     * both are left to the caller.
     */
    public QDMessage createPersonTextMessage(QDUser user,String content,boolean isSign){

        QDMessage message = createTextMessage(user, content);

        // For a sign-for message this builder changes the message type to "confirm" and replaces
        // the subject with the bracketed sign-for label, while the content keeps the text.
        // sendPersonMessage with a content string marks sign-for messages with a flag instead.
        if(isSign){

            message.setMsgType("confirm");

            message.setSubject("["+"签收消息"+"]");
        }

        // Same conversation type rule as sendPersonMessage: 2 for a message to oneself, otherwise
        // 0.
        int type=0;
        if(QDIMClient.getInstance().getLoginInfo().getUserID().equalsIgnoreCase(user.getId())){
            type=2;
        }

        QDUtil.createPersonConversation(user,message,type);

        return message;

    }

    /**
     * 重新发送消息
     *
     * @param message 消息
     * @param callBack 回调
     */
    public void resendPersonMessage(QDMessage message,final QDResultCallBack callBack){

        // Sends an existing message again as it is: no new id, no storing and no conversation
        // update, so the message should already be in local storage.
        QDIMClient.getInstance().getMsgManager().sendMessage(message, callBack);
    }

    /**
     * 发送消息
     *
     * @param user 用户
     * @param callBack 回调
     * @param message 消息
     */
    public void sendPersonMessage(QDUser user,QDMessage message,final QDResultCallBack callBack){
        // Sends and refreshes the conversation but does not store the message. forwardMessage and
        // sendLocationMessage store it before calling this.
        QDIMClient.getInstance().getMsgManager().sendMessage(message, callBack);

        int type=0;
        // Conversation type 2 for a message to the logged-in user (ids compared ignoring case),
        // else 0.
        if(QDIMClient.getInstance().getLoginInfo().getUserID().equalsIgnoreCase(user.getId())){
            type=2;
        }

        QDUtil.createPersonConversation(user,message,type);
    }

    /**
     * 转发消息
     *
     * @param user 用户
     * @param message 消息
     * @param callBack 回调
     * @return QDMessage 消息
     */
    public QDMessage forwardMessage(QDUser user,QDMessage message,final QDResultCallBack callBack){
        // Rewrites the passed message in place as a new outgoing person message. The fresh guid
        // gives it its own stored record, separate from the one it was copied from.
        String msgId = QDUtil.newGuid();
        message.setMsgId(msgId);
        message.setReceiverId(user.getId());
        message.setReceiverName(user.getName());
        message.setStatus(QDMessage.MSG_STATUS_SENDING);
        message.setCtype(QDMessage.CTYPE_USER);
        // Sender id, name and session id come from the current login, whoever sent the original.
        message.setSenderId(QDIMClient.getInstance().getLoginInfo().getUserID());
        message.setSenderName(QDIMClient.getInstance().getLoginInfo().getUserName());
        message.setSenderSsid(QDIMClient.getInstance().getLoginInfo().getSSID());
        message.setAvatar(getLoginInfo().getUserPic());
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setIsRead(QDMessage.MSG_READED);
        // The file status is set to uploaded, and any file path or attachment fields already on
        // the message are left as they were.
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UPLOADED);
        // Group id is cleared, so a message forwarded from a group is stored as a person message.
        message.setGroupId("");
        // Creation time is (current millis + server offset) × 1000. For example, now 1,000 and
        // offset 20 give 1,020,000. Every builder here uses the same formula.
        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);

        // Stored here because sendPersonMessage does not store.
        QDMessageHelper.insertMessage(message);
        sendPersonMessage(user, message, callBack);
        return message;
    }

    /**
     * 发送单聊位置消息
     *
     * @param user 用户
     * @param locInfo 位置信息
     * @param isSecret 是否为密聊消息
     * @param callBack 回调
     * @return QDMessage 消息
     */
    public QDMessage sendLocationMessage(QDUser user,String locInfo, boolean isSecret,final QDResultCallBack callBack){
        // Builds a location message, stores it, then sends it and updates the conversation through
        // sendPersonMessage.
        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_USER);
        message.setMsgId(msgId);
        message.setReceiverId(user.getId());
        message.setReceiverName(user.getName());
        message.setSenderId(getLoginInfo().getUserID());
        message.setSenderName(getLoginInfo().getUserName());
        // The avatar is read from the login config key "upic" here, while the other builders use
        // getUserPic.
        message.setAvatar(getLoginInfo().getConfig("upic"));
        // The content is BTF XML holding one location item built from locInfo, labelled as content
        // type Text/Btf.
        IMBTFLoc loc=new IMBTFLoc(locInfo);
        IMBTFManager btf=new IMBTFManager();
        btf.addItem(loc);
        message.setContent(btf.toBTFXml());
        message.setContentType("Text/Btf");
        message.setSubject("["+"位置"+"]");
        message.setMsgType("location");
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setStatus(QDMessage.MSG_STATUS_SENDING);

        // Secret chats get the secret flag; every other location message has flag 0.
        if (isSecret){
            message.setMsgFlag(QDMessage.MSGFLAG_SECRET);
        }else{
            message.setMsgFlag(0);
        }

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);

        QDMessageHelper.insertMessage(message);

        sendPersonMessage(user,message,callBack);

        return message;
    }


    /**
     * 创建名片消息
     *
     * @param user 名片中的用户
     * @param receiver 接收者
     * @param isSecret 是否为密聊消息
     * @return QDMessage 消息
     */
    public QDMessage createCardMessage(QDUser user,QDUser receiver, boolean isSecret){
        // Builds and stores a person-card message about user, addressed to receiver. It is not
        // sent, and no conversation is updated.
        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_USER);
        message.setMsgId(msgId);
        message.setReceiverId(receiver.getId());
        message.setReceiverName(receiver.getName());
        message.setSenderId(getLoginInfo().getUserID());
        message.setSenderName(getLoginInfo().getUserName());

        message.setContentType("Text/Json");

        // The card is JSON with code, name, the carded user's id as userid, their name as title, a
        // desc line, their picture as icon and an empty ext_data.
        JsonObject object = new JsonObject();
        object.addProperty("code","personcard");
        object.addProperty("name","名片");
        object.addProperty("userid", user.getId());
        object.addProperty("title",user.getName());

        String desc = "";

        // First choice for desc is the parent name of the user's first relation of type 3.
        List<QDRelation> relations = QDRelationHelper.getRelationsByChildIdAndType(user.getId(), 3);
        if(relations.size() != 0){

            desc = relations.get(0).getParentName();
        }else{

            // Fallback is the user's type-2 department, prefixed by its company name when that
            // company is found. Company "North" and department "Ops" give "North-Ops". With no
            // relation and no department, desc stays empty.
            QDDept dept = QDDeptHelper.getDeptByChildIdAndRelationType(user.getId(), 2);
            if(dept != null){

                QDCompany company = QDCompanyHelper.getCompanyById(dept.getCid());

                if(company != null)
                    desc = company.getName() + "-" + dept.getName();
                else
                    desc = dept.getName();
            }
        }
        object.addProperty("desc",desc);
        object.addProperty("icon",user.getPic());
        object.addProperty("ext_data","");

        // Unlike the text builders, the content here is the raw JSON string with content type
        // Text/Json, not BTF XML.
        message.setContent(object.toString());
        message.setMsgType("card");
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setStatus(QDMessage.MSG_STATUS_SENDING);

        // Secret chats get the secret flag, all others flag 0.
        if (isSecret){
            message.setMsgFlag(QDMessage.MSGFLAG_SECRET);
        }else{
            message.setMsgFlag(0);
        }

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);
        message.setAvatar(getLoginInfo().getUserPic());
        message.setSubject("["+"名片"+"]");

        // Stored with sending status. Sending is left to the caller, for example
        // sendPersonMessage, which does not store again.
        QDMessageHelper.insertMessage(message);

        return message;
    }

    /**
     * 创建群名片信息
     *
     * @param user 用户
     * @param group 群
     * @return QDMessage 消息
     */
    public QDMessage createGCardMessage(QDUser user,QDGroup group){
        // Group counterpart of createCardMessage. It builds the same JSON with the same desc
        // lookup, but addresses the message by group id with no receiver and always uses flag 0.
        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_GROUP);
        message.setMsgId(msgId);
        message.setGroupId(group.getId());
        message.setSenderId(getLoginInfo().getUserID());
        message.setSenderName(getLoginInfo().getUserName());

        message.setContentType("Text/Json");

        JsonObject object = new JsonObject();
        object.addProperty("code","personcard");
        object.addProperty("name","名片");
        object.addProperty("userid", user.getId());
        object.addProperty("title",user.getName());

        String desc = "";

        // Same lookup order as the person card: type-3 relation parent name, then
        // company-department, then empty.
        List<QDRelation> relations = QDRelationHelper.getRelationsByChildIdAndType(user.getId(), 3);
        if(relations.size() != 0){

            desc = relations.get(0).getParentName();
        }else{

            QDDept dept = QDDeptHelper.getDeptByChildIdAndRelationType(user.getId(), 2);
            if(dept != null){

                QDCompany company = QDCompanyHelper.getCompanyById(dept.getCid());

                if(company != null)
                    desc = company.getName() + "-" + dept.getName();
                else
                    desc = dept.getName();
            }
        }
        object.addProperty("desc",desc);
        object.addProperty("icon",user.getPic());
        object.addProperty("ext_data","");

        message.setContent(object.toString());
        message.setMsgType("card");
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setStatus(QDMessage.MSG_STATUS_SENDING);
        message.setMsgFlag(0);

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);
        message.setAvatar(getLoginInfo().getUserPic());
        message.setSubject("["+"名片"+"]");

        // Stored but not sent. sendGroupMessage can send it without storing it a second time.
        QDMessageHelper.insertMessage(message);

        return message;
    }

    /**
     * 创建文本消息
     *
     * @param user 用户
     * @param content 内容
     * @return QDMessage 消息
     */
    public QDMessage createTextMessage(QDUser user,String content){

        // Builds an outgoing person text message in memory only: no storing, no sending, no
        // conversation update. sendPersonMessage, createPersonTextMessage and createFileMessage
        // all start from it.
        QDMessage message = new QDMessage();

        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_USER);
        message.setMsgId(msgId);
        message.setReceiverId(user.getId());
        message.setReceiverName(user.getName());
        message.setSenderId(getLoginInfo().getUserID());
        message.setSenderName(getLoginInfo().getUserName());
        // Content is wrapped as BTF XML with a single text item.
        IMBTFText textItem=new IMBTFText(content);
        IMBTFManager btf=new IMBTFManager();
        btf.addItem(textItem);
        message.setContent(btf.toBTFXml());
        message.setContentType("Text/Btf");

        // The subject is the content cut to its first 80 characters, so a 100-character text keeps
        // characters 0 to 79. content must not be null because length() is called on it.
        if (content.length()>80) {
            message.setSubject(content.substring(0, 80));
        }else{
            message.setSubject(content);
        }

        message.setMsgType("text");
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setStatus(QDMessage.MSG_STATUS_SENDING);
        message.setMsgFlag(0);

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);
        // Avatar uses getUserPic, unlike sendLocationMessage, which reads the "upic" config key.
        message.setAvatar(getLoginInfo().getUserPic());

        return message;

    }


    /**
     * 创建音视频消息
     *
     * @param userId 用户id
     * @param userName 用户名字
     * @param extData 扩展数据
     * @param isVideo 是否为视频
     * @param isInitiative 是否主动呼出
     * @return QDMessage 消息
     */
    public QDMessage createAVMessage(String userId,String userName,String extData,boolean isVideo,boolean isInitiative){
        // Records a call as a person message that is stored and added to the conversation list.
        // This method never sends it.
        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_USER);
        message.setMsgId(msgId);
        message.setContent(extData);
        message.setContentType("Text/Text");
        // This "text" type is always overwritten below with "video" or "audio".
        message.setMsgType("text");
        if (isVideo){
            message.setSubject("["+"视频通话"+"]");
            message.setMsgType("video");
        }else{
            message.setSubject("["+"语音通话"+"]");
            message.setMsgType("audio");
        }
        // An outgoing call makes the logged-in user the sender, with their picture as avatar. An
        // incoming call makes userId the sender and the logged-in user the receiver, with no
        // avatar set.
        if(isInitiative){
            message.setReceiverId(userId);
            message.setReceiverName(userName);
            message.setSenderId(getLoginInfo().getUserID());
            message.setSenderName(getLoginInfo().getUserName());
            message.setAvatar(getLoginInfo().getUserPic());
            message.setDirection(QDMessage.DIRECTION_OUT);
        }else{
            message.setReceiverId(getLoginInfo().getUserID());
            message.setReceiverName(getLoginInfo().getUserName());
            message.setSenderId(userId);
            message.setSenderName(userName);
            message.setDirection(QDMessage.DIRECTION_IN);
        }

        // Status is read-ack, not sending, and extData is kept as plain Text/Text content.
        message.setStatus(QDMessage.MSG_STATUS_READ_ACK);
        message.setMsgFlag(0);
        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);

        QDMessageHelper.insertMessage(message);

        // A temporary QDUser with only id and name is enough for the conversation update. Type 0
        // is passed even when userId is the logged-in user.
        QDUser user=new QDUser();
        user.setId(userId);
        user.setName(userName);
        QDUtil.createPersonConversation(user,message,0);

        return message;
    }

    /**
     * 收藏消息转成单聊消息
     *
     * @param collectMessage 收藏消息
     * @param subject 内容
     * @param filePath 文件路径
     * @return QDMessage 返回消息
     */
    public QDMessage createMessageFromCollectMsg(QDCollectMessage collectMessage,String subject,String filePath){

        // Copies only content, content type and message type from the collected message, then sets
        // subject and attachment path. Ids, sender, receiver, date and status stay unset and
        // nothing is stored, so it fits forwardMessage or forwardGMessage, which fill those
        // fields.
        QDMessage message=new QDMessage();
        message.setContent(collectMessage.getContent());
        message.setContentType(collectMessage.getContentType());
        message.setMsgType(collectMessage.getMsgType());
        message.setSubject(subject);
        message.setAttachment(filePath);
        return message;
    }


    /**
     * 创建文件消息（图片，语音）
     *
     * @param file 文件
     * @param user 用户
     * @param msgtype 消息主题
     * @param fileTag 消息类型
     * @param isSecret 是否为密聊消息
     * @return QDMessage 文件消息
     */
    public QDMessage createFileMessage(File file,QDUser user,String msgtype,String fileTag, boolean isSecret){

        // Starts from a text message whose text is msgtype, so the subject becomes msgtype cut to
        // 80 characters. The content is then emptied and the type set to fileTag.
        QDMessage message = createTextMessage(user, msgtype);

        // Only the secret case changes the flag. Otherwise the 0 from createTextMessage stays.
        if (isSecret){
            message.setMsgFlag(QDMessage.MSGFLAG_SECRET);
        }

        message.setContent("");

        message.setMsgType(fileTag);
        message.setFilePath(file.getPath());
        // The file status starts as uploading, with the local path recorded. The message is stored
        // but not sent here.
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UPLOADING);
        QDMessageHelper.insertMessage(message);

        return message;
    }


    /**
     * 创建群文件消息
     *
     * @param file 文件
     * @param groupId 群id
     * @param msgtype 消息主题
     * @param fileTag 消息类型
     * @return QDMessage 文件消息
     */
    public QDMessage createGFileMessage(File file,String groupId,String msgtype,String fileTag){

        // Group counterpart of createFileMessage. The subject comes from msgtype in the same way,
        // the content keeps the BTF text built from msgtype, and there is no secret option. The
        // message is stored but not sent.
        QDMessage message = createGroupTextMessage(groupId, msgtype);
        message.setMsgType(fileTag);
        message.setFilePath(file.getPath());
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UPLOADING);
        QDMessageHelper.insertMessage(message);
        return message;
    }

    /**
     * 单聊消息已读
     * @param userId 用户id
     * @param message 消息
     */
    public void setMsgRead(String userId, QDMessage message){

        // Marks the person message from userId as read through the message manager; nothing is
        // changed locally here.
        QDIMClient.getInstance().getMsgManager().setMsgRead(userId, message);
    }

    /**
     * 群聊消息已读
     * @param groupId 群id
     */
    public void setGMsgRead(String groupId){

        // Marks a group's messages as read by group id only; no single message is named.
        QDIMClient.getInstance().getMsgManager().setGMsgRead(groupId);
    }

    /**
     * 收藏消息
     *
     * @param message 消息
     * @param callBack 回调
     */
    public void collectMsg(final QDCollectMessage message,final QDResultCallBack callBack){

        // Collects the message on the server; the outcome arrives through callBack.
        QDIMClient.getInstance().getMsgManager().collectMsg(message,callBack);
    }

    /**
     * 获取收藏消息
     *
     * @param callBack 回调
     */
    public void fetchCollectMsg(QDResultCallBack callBack){

        // Fetched collected messages arrive only through callBack.
        QDIMClient.getInstance().getMsgManager().fetchCollectMsg(callBack);
    }

    /**
     * 删除收藏消息
     *
     * @param guid guid
     */
    public void deleteCollectMsg(String guid){

        // Deletes by guid with no callback, so failures are not reported back here.
        QDIMClient.getInstance().getMsgManager().deleteCollectMsg(guid);
    }

    /**
     * 群聊文本消息
     *
     * @param group 群
     * @param content 内容
     * @param callBack 回调
     * @return QDMessage 消息
     */
    public QDMessage sendGroupTextMessage(QDGroup group,String content,final QDResultCallBack callBack){

        // Full send path for group text: build by group id, restore the full subject, store, send,
        // then update the group conversation.
        QDMessage message = createGroupTextMessage(group.getId(), content);
        // The private builder cuts the subject at 80 characters. This restores the full text
        // before storing.
        message.setSubject(content);
        QDMessageHelper.insertMessage(message);

        QDIMClient.getInstance().getMsgManager().sendGroupMsg(message, callBack);

        QDUtil.createGroupConversation(group,message);

        return message;
    }


    /**
     * Public overload that delegates to the private builder by group id, restores the full subject
     * and updates the conversation. Storing and sending are left to the caller.
     */
    public QDMessage createGroupTextMessage(QDGroup group,String content){

        QDMessage message = createGroupTextMessage(group.getId(), content);
        message.setSubject(content);
        QDUtil.createGroupConversation(group,message);

        return message;
    }


    public QDMessage createAtMessage(QDGroup group, String content, String atId, String atName,
                                     final QDResultCallBack callBack){
        // Built from empty text, then the content is replaced with the raw content string, so this
        // content is not BTF-wrapped. The subject holds atId and the at-data holds atName.
        QDMessage message = createGroupTextMessage(group.getId(), "");
        message.setContent(content);
        message.setSubject(atId);
        message.setAtData(atName);
        // Stored and added to the group conversation, but not sent here.
        QDMessageHelper.insertMessage(message);

        QDUtil.createGroupConversation(group,message);

        return message;
    }

    /**
     * 系统消息
     * @param user 用户
     * @param msg 消息
     * @return QDMessage 消息
     */
    public QDMessage createNotifyMessage(QDUser user,String msg){
        // Local notice from user. It has a sender but no receiver, direction, status or group, and
        // it is stored but neither sent nor added to a conversation.
        QDMessage msgInfo=new QDMessage();

        msgInfo.setCtype(QDMessage.CTYPE_USER);
        msgInfo.setSenderId(user.getId());
        msgInfo.setSenderName(user.getName());

        msgInfo.setMsgType("notify");
        msgInfo.setIsRead(QDMessage.MSG_READED);

        // The notice text goes into the subject, and the content stays unset.
        msgInfo.setSubject(msg);

        msgInfo.setCreateDate((System.currentTimeMillis()+getLoginInfo().getSTimeOffset()) * 1000);
        msgInfo.setMsgId(QDUtil.newGuid());

        QDMessageHelper.insertMessage(msgInfo);

        return msgInfo;
    }


    /**
     * 重新群聊消息
     * @param message 消息
     * @param callBack 回调
     */
    public void resendGroupMessage(QDMessage message,final QDResultCallBack callBack){

        // Sends an existing group message again unchanged: no new id, no storing and no
        // conversation update.
        QDIMClient.getInstance().getMsgManager().sendGroupMsg(message, callBack);

    }

    /**
     * 群聊位置消息
     *
     * @param group 群
     * @param locInfo 位置消息
     * @param callBack 回调
     * @return QDMessage 消息
     */
    public QDMessage sendGLocationMessage(QDGroup group,String locInfo,final QDResultCallBack callBack){
        // Builds a group location message with the same BTF location content as
        // sendLocationMessage, stores it, then sends it.
        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_GROUP);
        message.setMsgId(msgId);
        message.setGroupId(group.getId());
        message.setSenderId(getLoginInfo().getUserID());
        message.setSenderName(getLoginInfo().getUserName());
        // Avatar uses getUserPic here, while the person location builder reads the "upic" config
        // key.
        message.setAvatar(getLoginInfo().getUserPic());
        IMBTFLoc loc=new IMBTFLoc(locInfo);
        IMBTFManager btf=new IMBTFManager();
        btf.addItem(loc);
        message.setContent(btf.toBTFXml());
        message.setContentType("Text/Btf");
        message.setSubject("["+"位置"+"]");
        message.setMsgType("location");
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setStatus(QDMessage.MSG_STATUS_SENDING);
        message.setMsgFlag(0);

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);
        QDMessageHelper.insertMessage(message);

        // sendGroupMessage sends and updates the conversation but does not store, which is why
        // storing happens first.
        sendGroupMessage(group,message,callBack);

        return message;
    }


    /**
     * 存储音视频消息
     *
     * @param user 用户
     * @param isVideo 是否为视频
     * @param isInitiative 是否主动呼出
     * @param strData 数据
     * @return QDMessage 存储的消息
     */
    public QDMessage saveAVMessage(QDUser user,boolean isVideo,boolean isInitiative,String strData){
        // Like createAVMessage, but takes a QDUser, shows the other party's picture on incoming
        // calls, leaves status unset and does not touch the conversation list.
        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();
        message.setCtype(QDMessage.CTYPE_USER);
        message.setMsgId(msgId);
        if (isVideo){
            message.setMsgType("video");
            message.setSubject("["+"视频通话"+"]");
        }else{
            message.setMsgType("audio");
            message.setSubject("["+"语音通话"+"]");
        }
        // An outgoing call makes the logged-in user the sender. An incoming call makes user the
        // sender.
        if(isInitiative){
            message.setSenderId(getLoginInfo().getUserID());
            message.setSenderName(getLoginInfo().getUserName());
            message.setAvatar(getLoginInfo().getUserPic());
            message.setReceiverId(user.getId());
            message.setReceiverName(user.getName());
            message.setDirection(QDMessage.DIRECTION_OUT);
        }else{
            message.setSenderId(user.getId());
            message.setSenderName(user.getName());
            message.setAvatar(user.getPic());
            message.setReceiverId(getLoginInfo().getUserID());
            message.setReceiverName(getLoginInfo().getUserName());
            message.setDirection(QDMessage.DIRECTION_IN);
        }

        message.setContentType("Text/Text");
        message.setContent(strData);
        message.setMsgFlag(0);

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);

        // Stored only. Nothing is sent, and no conversation is created here.
        QDMessageHelper.insertMessage(message);

        return message;
    }

    /**
     * 视频通话
     *
     * @param user 用户
     * @param isVideo 是否为视频
     * @param subject 主题
     * @param body 请求内容
     * @return QDAVCmd 请求cmd
     */
    public QDAVCmd doAVCall(QDUser user,boolean isVideo,String subject,String body){

        // Starts a call by sending a request command with a fresh guid. The returned cmd carries
        // that guid, which doAVHangUp needs to end this call.
        QDAVCmd cmd = new QDAVCmd();

        if (isVideo){
            cmd.setCmdName("VideoReq");
        }else{
            cmd.setCmdName("AudioReq");
        }

        cmd.setGuid(QDUtil.newGuid());

        // The command is addressed by both the receiver's session id and user id.
        cmd.setReceiverSSID(user.getSsid());

        cmd.setReceiverID(user.getId());

        cmd.setSubject(subject);

        cmd.setContentType("Text/Text");

        cmd.setBody(body);

        // Goes out through sendAVRequest. Replies use sendAVResponse instead.
        QDIMClient.getInstance().getMsgManager().sendAVRequest(cmd);

        return cmd;
    }

    /**
     * 音视频挂断
     *
     * @param guid guid 发起后的临时guid
     * @param user 用户
     * @param isVideo 是否为视频
     * @param subject 主题
     */
    public void doAVHangUp(String guid,QDUser user,boolean isVideo,String subject){

        // Ends a call. It reuses the guid from the request, so the end command refers to the same
        // call, and sends an empty body.
        QDAVCmd cmd = new QDAVCmd();

        if (isVideo){
            cmd.setCmdName("VideoEnd");
        }else{
            cmd.setCmdName("AudioEnd");
        }

        cmd.setGuid(guid);

        cmd.setReceiverSSID(user.getSsid());

        cmd.setReceiverID(user.getId());

        cmd.setSubject(subject);

        cmd.setContentType("Text/Text");

        cmd.setBody("");

        QDIMClient.getInstance().getMsgManager().sendAVRequest(cmd);
    }

    /**
     * 回复音视频请求
     *
     * @param calledCmd 已接收到的CMD
     * @param user 用户
     * @param isVideo 是否为视频
     * @param subject 自定义内容
     * @param iReturn 结果
     */
    public void replyAVCall(QDAVCmd calledCmd,QDUser user,boolean isVideo,String subject,int iReturn){

        // Answers a received call command. The name is the same request name that doAVCall uses,
        // and the guid, platform and body are copied from calledCmd.
        QDAVCmd cmd = new QDAVCmd();

        if (isVideo){
            cmd.setCmdName("VideoReq");
        }else{
            cmd.setCmdName("AudioReq");
        }

        cmd.setGuid(calledCmd.getGuid());

        cmd.setReceiverSSID(user.getSsid());

        cmd.setReceiverID(user.getId());

        cmd.setSubject(subject);

        // The subject doubles as the reason, and iReturn below carries the answer code.
        cmd.setReason(subject);

        cmd.setContentType("Text/Text");
        cmd.setnReturn(iReturn);

        cmd.setPlatForm(calledCmd.getPlatForm());

        cmd.setBody(calledCmd.getBody());

        // Sent through sendAVResponse, not sendAVRequest.
        QDIMClient.getInstance().getMsgManager().sendAVResponse(cmd);
    }

    /**
     * 发送群聊消息
     *
     * @param group 群
     * @param message 消息
     * @param callBack 回调
     */
    public void sendGroupMessage(QDGroup group,QDMessage message,final QDResultCallBack callBack){

        // Sends and updates the group conversation but does not store. sendGLocationMessage stores
        // before calling this.
        QDIMClient.getInstance().getMsgManager().sendGroupMsg(message, callBack);
        QDUtil.createGroupConversation(group,message);

    }


    /**
     * 转发群消息
     *
     * @param group 群
     * @param message 消息
     * @param callBack 回调
     * @return QDMessage 转发的消息
     */
    public QDMessage forwardGMessage(QDGroup group,QDMessage message,final QDResultCallBack callBack){

        // Rewrites the passed message in place as a new outgoing group message: group id set, new
        // guid, receiver fields blanked and sender taken from the current login.
        message.setGroupId(group.getId());
        message.setMsgId(QDUtil.newGuid());
        message.setStatus(QDMessage.MSG_STATUS_SENDING);
        message.setCtype(QDMessage.CTYPE_GROUP);
        message.setReceiverName("");
        message.setReceiverId("");
        message.setSenderId(QDIMClient.getInstance().getLoginInfo().getUserID());
        message.setSenderName(QDIMClient.getInstance().getLoginInfo().getUserName());
        message.setSenderSsid(QDIMClient.getInstance().getLoginInfo().getSSID());
        message.setAvatar(getLoginInfo().getUserPic());
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setIsRead(QDMessage.MSG_READED);
        // File status is set to uploaded; any file path already on the message stays.
        message.setFileStatus(QDMessage.MSG_FILE_STATUS_UPLOADED);
        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        // Stored, then sent, then the conversation is updated, the same order as
        // sendGroupTextMessage.
        QDMessageHelper.insertMessage(message);

        QDIMClient.getInstance().getMsgManager().sendGroupMsg(message, callBack);
        QDUtil.createGroupConversation(group,message);
        return message;
    }

    /**
     * 撤回单聊消息
     * @param msg 撤回的消息
     */
    public void revokeMessage(QDRevokeMsg msg){

        // Revokes a person message as described by msg; any result is handled by the message
        // manager.
        QDIMClient.getInstance().getMsgManager().revokeMessage(msg);
    }

    /**
     * 撤回群消息
     * @param msg 群消息
     */
    public void revokeGMessage(QDRevokeMsg msg){

        // Group revoke goes through a separate manager call from the person revoke.
        QDIMClient.getInstance().getMsgManager().revokeGMessage(msg);
    }

    /**
     * 删除会话
     * @param winId 会话id
     */
    public void deleteConversation(String winId){
        // Deletes the conversation with this window id through the message manager.
        QDIMClient.getInstance().getMsgManager().deleteConversation(winId);
    }

    /**
     * Shared builder for the group text paths. It sets the same fields as createTextMessage, but
     * uses a group id and group ctype instead of a receiver. Nothing is stored here.
     */
    private QDMessage createGroupTextMessage(String groupId,String content){

        QDMessage message = new QDMessage();
        String msgId = QDUtil.newGuid();

        message.setMsgId(msgId);

        message.setSenderId(getLoginInfo().getUserID());
        message.setSenderName(getLoginInfo().getUserName());
        message.setAvatar(getLoginInfo().getUserPic());
        IMBTFText textItem=new IMBTFText(content);
        IMBTFManager btf=new IMBTFManager();
        btf.addItem(textItem);
        message.setContent(btf.toBTFXml());
        message.setContentType("Text/Btf");
        // The subject is capped at 80 characters. Public callers that want the full text set the
        // subject again afterwards.
        if (content.length()>80) {
            message.setSubject(content.substring(0, 80));
        }else{
            message.setSubject(content);
        }

        message.setMsgType("text");
        message.setDirection(QDMessage.DIRECTION_OUT);
        message.setStatus(QDMessage.MSG_STATUS_SENDING);

        message.setMsgFlag(0);

        message.setCreateDate((System.currentTimeMillis() + getLoginInfo().getSTimeOffset()) * 1000);
        message.setIsRead(QDMessage.MSG_READED);

        message.setGroupId(groupId);

        message.setCtype(QDMessage.CTYPE_GROUP);

        return message;
    }

//************************************************************************************************
//***********************************************STATUS************************************************
//************************************************************************************************

    /**
     * 订阅状态
     *
     * @param userId 用户id
     */
    public void subscribeStatus(String userId){

        // Subscribes to one user's online status. Changes are tracked by the status manager, and
        // getUserStatus reads them.
        QDIMClient.getInstance().getStatusManager().subscribeStatus(userId);

    }

    /**
     * 订阅状态
     *
     * @param userIds 多人用户id
     */
    public void subscribeStatus(List<String> userIds){
        // List overload that subscribes several users in one call.
        QDIMClient.getInstance().getStatusManager().subscribeStatus(userIds);
    }

    /**
     * 订阅隐私
     * @param userId 用户id
     */
    public void subscribeSecret(String userId){
        // Subscribes to one user's privacy setting, which getUserSecret later reads.
        QDIMClient.getInstance().getStatusManager().subscribeSecret(userId);
    }

    /**
     * 获取在线状态
     *
     * @param userId 用户id
     * @return int 在线状态
     */
    public int getUserStatus(String userId){
        // Returns the status manager's current value for the user. The int codes are defined by
        // that manager.
        return QDIMClient.getInstance().getStatusManager().getUserStatus(userId);
    }

    /**
     * 获取隐私
     *
     * @param userId 用户id
     * @return int 隐私状态
     */
    public int getUserSecret(String userId){
        // Returns the privacy value the status manager holds for the user.
        return QDIMClient.getInstance().getStatusManager().getUserSecret(userId);
    }


    /**
     * 设置隐私
     *
     * @param userId 用户id
     * @param userName 用户名字
     * @param secretType 隐私状态
     */
    public void openOrCloseSecret(String userId,String userName,int secretType){
        // Passes the user and the chosen privacy type on to the status manager.
        QDIMClient.getInstance().getStatusManager().openOrCloseSecret(userId, userName, secretType);
    }

//************************************************************************************************
//***********************************************FRIEND************************************************
//************************************************************************************************

    /**
     * 添加好友
     * @param userId 用户id
     * @param userName 用户名字
     * @param reason 描述
     * @param callBack 回调
     */
    public void inviteFriend(String userId, String userName,String reason,final QDResultCallBack callBack){

        // Sends a friend invite with the reason text; the result arrives through callBack.
        QDFriendManager.getInstance().inviteFriend(userId, userName, reason, callBack);
    }

    /**
     * 删除好友
     *
     * @param userId 用户id
     * @param callBack 回调
     */
    public void deleteFriend(String userId, final QDResultCallBack callBack){

        // Removes the friend on the server; the result arrives through callBack.
        QDFriendManager.getInstance().deleteFriend(userId, callBack);
    }

    /**
     * 回复好友请求
     *
     * @param user 用户
     * @param isOk 回复结果
     * @param callBack 回调
     */
    public void replyInvite(QDUser user,int isOk, final QDResultCallBack callBack){

        // isOk is passed through as an int answer code to the friend manager.
        QDFriendManager.getInstance().replyFriendInvite(user, isOk, callBack);
    }

    /**
     * 添加联系人
     *
     * @param userId 用户id
     * @param userName 用户名字
     * @param callBack 回调
     */
    public void addLinkman(String userId,String userName, final QDResultCallBack callBack){

        // Adds a contact, which goes through a separate friend manager call from inviteFriend.
        QDFriendManager.getInstance().addLinkman(userId, userName, callBack);
    }

    /**
     * 删除联系人
     *
     * @param userId 用户id
     * @param callBack 回调
     */
    public void deleteLinkman(String userId, final QDResultCallBack callBack){

        // Removes a contact through the friend manager.
        QDFriendManager.getInstance().deleteLinkman(userId, callBack);
    }

//************************************************************************************************
//***********************************************GROUP************************************************
//************************************************************************************************

    /**
     * 创建群聊
     *
     * @param fname 群名称
     * @param userIds 用户ids
     * @param icon 群图标
     * @param callBack 回调
     */
    public void createGroup(String fname, String userIds,String icon,final QDResultCallBack callBack){

        // userIds is a single String, passed as given with the name and icon.
        QDGroupManager.getInstance().createGroup(fname, userIds, icon, callBack);
    }

    /**
     * 创建群聊
     *
     * @param params 参数
     * @param callBack 回调
     */
    public void createGroup(Map<String,Object> params,QDResultCallBack callBack){

        // Map overload: the manager reads the group fields from params.
        QDGroupManager.getInstance().createGroup(params ,callBack);

    }

    /**
     * 删除群聊
     *
     * @param groupId 群id
     * @param callBack 回调
     */
    public void deleteGroup(String groupId,final QDResultCallBack callBack){

        // Deletes the group by id; the result arrives through callBack.
        QDGroupManager.getInstance().deleteGroup(groupId, callBack);
    }

    /**
     * 退出群聊
     * @param groupId 群id
     * @param callBack 回调
     */
    public void exitGroup(String groupId,final QDResultCallBack callBack){

        // Leaves the group, which goes through a separate manager call from deleteGroup.
        QDGroupManager.getInstance().exitGroup(groupId, callBack);

    }

    /**
     * 获取群信息
     *
     * @param groupId 群id
     * @param callBack 回调
     */
    public void getGroupInfo(String groupId,final QDResultCallBack callBack){

        // The group info arrives only through callBack.
        QDGroupManager.getInstance().getGroupInfo(groupId, callBack);
    }

    /**
     * 添加群成员
     *
     * @param groupId 群id
     * @param list 群组成员
     * @param callBack 回调
     */
    public void addGroupMember(String groupId, List<QDGroupMember> list,final QDResultCallBack callBack){

        // Members are passed as QDGroupMember objects.
        QDGroupManager.getInstance().addMember(groupId, list, callBack);
    }

    /**
     * 移除群成员
     *
     * @param groupId 群id
     * @param members 群成员
     * @param callBack 回调
     */
    public void removeGroupMember(String groupId,String members,final QDResultCallBack callBack){

        // In contrast to addGroupMember, the removed members are passed as one String.
        QDGroupManager.getInstance().delMember(groupId, members, callBack);

    }

    /**
     * 修改群信息
     *
     * @param groupId 群id
     * @param params 参数
     * @param callBack 回调
     */
    public void updateGroupInfo(String groupId,Map<String,String> params,final QDResultCallBack callBack){

        // Each entry in params is passed to the manager as a field to update.
        QDGroupManager.getInstance().updateGroupInfo(groupId, params, callBack);
    }

    /**
     * 更新群昵称
     *
     * @param groupId 群id
     * @param nickName 群昵称
     * @param callBack 回调
     */
    public void updateNickName(String groupId,String nickName,final QDResultCallBack callBack){

        // Sets the logged-in user's nickname within the given group.
        QDGroupManager.getInstance().updateNickName(groupId, nickName, callBack);
    }

    /**
     * 设置管理员
     *
     * @param groupId 群id
     * @param member 群成员id
     * @param role 角色类型
     * @param callBack 回调
     */
    public void setManager(String groupId,String member,int role,final QDResultCallBack callBack){

        // role is an int code passed through unchanged to the manager.
        QDGroupManager.getInstance().setManager(groupId, member, role, callBack);

    }

    /**
     * 更换群主
     *
     * @param groupId 群id
     * @param uid   群成员id
     * @param callBack 回调
     */
    public void changeOwner(String groupId,String uid,final QDResultCallBack callBack){

        // Hands ownership of the group to uid.
        QDGroupManager.getInstance().changeOwner(groupId, uid, callBack);
    }

    /**
     * 设置群通知类型
     *
     * @param groupId  群id
     * @param notifyType 群通知类型
     * @param callBack 回调
     */
    public void setNotifyType(String groupId,int notifyType,final QDResultCallBack callBack){

        // notifyType is an int code passed through unchanged to the manager.
        QDGroupManager.getInstance().setGroupNotifyType(groupId, notifyType, callBack);

    }

    /**
     * 发布群公告
     *
     * @param groupId 群id
     * @param noticeContent 群内容
     * @param callBack 回调
     */
    public void issueNotice(String groupId,String noticeContent,final QDResultCallBack callBack){

        // Publishes noticeContent as a group notice.
        QDGroupManager.getInstance().issueNotice(groupId, noticeContent, callBack);
    }

    /**
     * 获取群文件
     *
     * @param groupId 群id
     * @param callBack 回调
     */
    public void getGroupFile(String groupId,QDResultCallBack callBack){

        // Fixed arguments "", 0, 0 and 1 are passed through to the manager's getGroupFiles, so
        // callers cannot choose other values.
        QDGroupManager.getInstance().getGroupFiles(groupId,"",0,0,1,callBack);
    }

    /**
     * 删除群文件
     *
     * @param groupId 群id
     * @param fileId 文件id
     * @param callBack 回调
     */
    public void deleteGroupFile(String groupId, String fileId, final QDResultCallBack callBack){

        // Removes one group file by id.
        QDGroupManager.getInstance().deleteGroupFile(groupId, fileId, callBack);
    }

    /**
     * 上传群文件
     *
     * @param file 文件
     * @param groupId 群id
     * @param callBack 回调
     */
    public void uploadGroupFile(File file,String groupId,final QDFileCallBack callBack){

        // Uploads through the file manager; progress and result come back through the
        // QDFileCallBack.
        QDFileManager.getInstance().uploadGroupFile(file, groupId, callBack);
    }

    /**
     * 获取群公告
     *
     * @param groupId 群id
     * @param callBack 回调
     */
    public void getGroupNotices(String groupId,final QDResultCallBack callBack){

        // The notices arrive only through callBack.
        QDGroupManager.getInstance().getGroupNotices(groupId, callBack);
    }

    /**
     * 删除群公告
     *
     * @param groupId 群id
     * @param noticeId 群公告id
     * @param callBack 回调
     */
    public void deleteGroupNotice(String groupId,String noticeId,QDResultCallBack callBack){

        // Removes one notice by its id.
        QDGroupManager.getInstance().deleteGroupNotice(groupId, noticeId, callBack);
    }

    /**
     * 删除群消息
     *
     * @param message 消息
     * @param callBack 回调
     */
    public void dropGroupMessage(QDMessage message,final QDResultCallBack callBack){

        // Drops the group message through the message manager; the result arrives through
        // callBack.
        QDIMClient.getInstance().getMsgManager().dropGroupMessage(message, callBack);
    }

//************************************************************************************************
//***********************************************FILE************************************************
//************************************************************************************************

    /**
     * 上传文件
     * @param msgId 消息id
     * @param file 文件
     * @param siTag 路径
     * @param callBack 回调
     */
    public void uploadFile(String msgId, File file,final String siTag,final QDFileCallBack callBack){

        // This overload passes msgId along with the file and siTag to the file manager.
        QDFileManager.getInstance().uploadFile(msgId, file ,siTag, callBack);
    }

    /**
     * 上传文件
     *
     * @param file 文件
     * @param siTag 路径
     * @param callBack 回调
     */
    public void uploadFile(File file,final String siTag,final QDFileCallBack callBack){

        // Overload without a message id; the file and siTag go to the file manager as given.
        QDFileManager.getInstance().uploadFile(file, siTag, callBack);

    }

//************************************************************************************************
//***********************************************SELFINFO************************************************
//************************************************************************************************

    /**
     * 更新个人信息
     * @param params  参数
     * @param callBack 回调
     */
    public void updateSelfInfo(Map<String,String> params,final QDResultCallBack callBack){

        // Each entry in params is sent as a self info field to update.
        QDSelfInfoManager.getInstance().updateSelfInfo(params, callBack);

    }
//************************************************************************************************
//***********************************************Manager************************************************
//************************************************************************************************

    /**
     * 签收消息
     * @param msg 消息
     */
    public void signForMessage(QDRevokeMsg msg){

        // Signs for a message, using the same QDRevokeMsg type as the revoke calls.
        QDIMClient.getInstance().getMsgManager().signForMessage(msg);
    }

    /**
     * SDK登出
     */
    public void loginOut(){
        // Also used by doReconnect when no login params are stored.
        QDIMClient.getInstance().getLoginManager().loginOut();
    }

    /**
     * 获取token
     */
    public void getWebToken(){

        // Static call on the self info manager. The token comes back through that manager, not as
        // a return value.
        QDSelfInfoManager.fetchToken();
    }

    /**
     * 更新token
     * @param token token
     */
    public void updateToken(String token){
        // Hands the given token to the self info manager.
        QDSelfInfoManager.updateToken(token);
    }


    /**
     * 修改密码
     *
     * @param oldPwd 老密码
     * @param newPwd 新密码
     * @param callBack 回调
     */
    public void modifyPwd(String oldPwd,String newPwd,final QDResultCallBack callBack){

        // Password change goes through the org manager; the result arrives through callBack.
        QDIMClient.getInstance().getOrgManager().modifyPwd(oldPwd, newPwd, callBack);
    }

    /**
     * 发送敏感词告警
     *
     * @param data 告警数据
     */
    public void sendBadWordAlarm(String data){

        // Passes the alarm data on to the self info manager.
        QDSelfInfoManager.getInstance().sendBadWordAlarm(data);
    }

//************************************************************************************************
//***********************************************StartCall************************************************
//************************************************************************************************


    /**
     * 开启音视频
     */
    public void startVideo(){
        // Plays the ring only when sound is enabled in the SDK config and the helper exists, which
        // it does after the first onBind.
        if(QDSDKConfig.getInstance().isHaveSound()){
            if(soundHelper!=null){
                soundHelper.playRound();
            }
        }
    }

    /**
     * 关闭所有音视频
     */
    public void stopVideo(){
        if(QDSDKConfig.getInstance().isHaveSound()){
            if(soundHelper!=null){
                // The stopped helper is dropped and a new one built with the same arguments, so a
                // later startVideo plays on a fresh helper.
                soundHelper.stopAll();
                soundHelper=null;
                soundHelper=new QDSoundHelper(getApplicationContext(), 0);
            }
        }
    }

//************************************************************************************************
//***********************************************EVENTBUS************************************************
//************************************************************************************************


    private Handler handler = new Handler();
    /**
     * One reconnect attempt. connectListener queues it on the Handler, so it runs on the thread
     * whose looper that Handler uses.
     */
    Runnable reconnect=new Runnable() {
        @Override
        public void run() {
            // Skips the attempt when already online, for example when a login succeeded while the
            // attempt was waiting.
            if(QDIMClient.getInstance().getLoginManager().isOnline())
                return;
            QDIMClient.getInstance().getLoginManager().setReconnecting(true);
            // The count grows with each attempt. Once it is above zero, connectListener queues
            // later attempts with the longer delay until "loginOK" resets it.
            reconnectCount++;
            QDIMClient.getInstance().resetNetwork();
            QDIMClient.getInstance().reconnect();
        }
    };

    /**
     * Number of reconnect attempts since the last "loginOK". Only the zero or non-zero distinction
     * matters in connectListener.
     */
    private int reconnectCount;
    /**
     * EventBus delivers every posted String here, and the string chooses the action. "loginOK",
     * "loginOut" and "avCmd" are handled by name, and every other string counts as a reason to
     * reconnect.
     */
    @Subscribe
    public void connectListener(String msg){

        if(msg.equals("loginOK")){
            // A successful login resets the attempt count and the reconnecting flag, so the next
            // disconnect starts again with the short delay.
            reconnectCount=0;
            QDIMClient.getInstance().getLoginManager().setReconnecting(false);
            // The network receiver is registered only after a successful login. register ignores
            // repeats.
            register();

        }else if(msg.equals("loginOut")){
            // 已登出，不重连
        }else if(msg.equals("avCmd")){
            // Broadcasts a fixed action string with no extras.
            Intent intent=new Intent("com.qd.eldanix.avfinish");
            sendBroadcast(intent);
        }else{
            // With no network, no attempt is queued. A later event has to start one.
            if(!QDUtil.isNetworkAvailable(getApplicationContext())){
                return;
            }
            // Any queued attempt is cancelled first, so at most one reconnect waits at a time. A
            // burst of three failure events leaves a single attempt.
            handler.removeCallbacks(reconnect);
            // 首次重连延迟1秒，之后延迟15秒
            if(reconnectCount==0){
                // For example, the first failure after login queues a retry at 1000 ms. If that
                // retry fails too, the count is 1 and the next event queues one at 15000 ms.
                handler.postDelayed(reconnect,1000);
            }else{
                handler.postDelayed(reconnect,15000);
            }
        }
    }

    /**
     * Receives QDAVCmd events and forwards each one to the app as a broadcast with the command
     * attached.
     */
    @Subscribe
    public void receiveAvCall(QDAVCmd cmd){

            int isRequest=cmd.getIsRequest();
            Intent intent;
            // isRequest 0 selects the call action, and any other value selects the response
            // action.
            if(isRequest==0){
                intent=new Intent("com.qd.eldanix.avcall");
            }else{
                intent=new Intent("com.qd.eldanix.avresponse");
            }

            // The command travels as the "AvCmd" extra.
            intent.putExtra("AvCmd",cmd);
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

    }
}
