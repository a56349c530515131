/*
 * Holds one process-wide client that builds and wires the login, message, organisation and
 * user-status managers, a command manager and a socket manager. The four managers send through
 * this object as their QISendCmd. Each outgoing request is registered with the command manager
 * before the socket writes it. Socket events and responses flow to the command manager, and
 * connection events flow to the login manager. getLoginInfo, reset, resetNetwork and exit
 * dereference the managers directly, so init must have run before they are called.
 */
package com.eldanix.base.client;

import android.content.Context;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.QDAccManager;
import com.eldanix.base.manager.QDCloudManager;
import com.eldanix.base.manager.QDCmdManager;
import com.eldanix.base.manager.QDFileManager;
import com.eldanix.base.manager.QDFriendManager;
import com.eldanix.base.manager.QDGroupManager;
import com.eldanix.base.manager.QDLoginManager;
import com.eldanix.base.manager.QDMeetingManager;
import com.eldanix.base.manager.QDMsgManager;
import com.eldanix.base.manager.QDOrderManager;
import com.eldanix.base.manager.QDOrgManager;
import com.eldanix.base.manager.QDSelfInfoManager;
import com.eldanix.base.manager.QDSignManager;
import com.eldanix.base.manager.QDSocketManager;
import com.eldanix.base.manager.QDUserStatusManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.encrypt.QDEncryptUtil;

@SuppressWarnings("unused")
public class QDIMClient implements QISendCmd {

    public static final String TAG = "QDIMClient";
    private QDLoginManager loginManager;
    private QDMsgManager msgManager;
    private QDOrgManager orgManager;
    private QDUserStatusManager statusManager;
    private QDSocketManager network;
    private QDCmdManager cmdManager;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static QDIMClient instance;
    private boolean isInit;

    private QDIMClient(){
    }

    /**
     * Re-checks under the class lock, so two callers that both saw null still end up sharing one
     * instance.
     */
    private static synchronized void syncInit(){
        if(instance ==null){
            instance = new QDIMClient();
        }
    }
    @SuppressWarnings("unused")
    public static QDIMClient getInstance() {
        if(instance==null){
            syncInit();
        }
        return instance;
    }

    public QDLoginInfo getLoginInfo() {
        return loginManager.getLoginInfo();
    }

    /**
     * Only the first call takes effect: a later call with a different context or listener returns
     * early and keeps the first wiring.
     */
    public synchronized void init(Context context, QIServiceListener listener) {
        if (isInit) {
            return;
        }
        this.context = context;
        loginManager = new QDLoginManager(listener, context);
        // Passing this as the sender makes every manager's outgoing request go through sendRequest
        // below.
        loginManager.setProcessCmd(this);
        msgManager = new QDMsgManager(listener, context);
        msgManager.setProcessCmd(this);
        orgManager = new QDOrgManager(listener, context);
        orgManager.setProcessCmd(this);
        statusManager = new QDUserStatusManager(listener, context);
        statusManager.setProcessCmd(this);
        cmdManager = new QDCmdManager(listener);
        // Each of the four managers is registered so the command manager can pass incoming
        // responses to it.
        cmdManager.addResponse(loginManager);
        cmdManager.addResponse(msgManager);
        cmdManager.addResponse(orgManager);
        cmdManager.addResponse(statusManager);

        loginManager.setTimeGetter(cmdManager);
        network = new QDSocketManager();
        // The socket only exists after the command manager and login manager are built, so all its
        // listeners can be attached at once.
        network.setEventListener(cmdManager);
        network.setConnectListener(loginManager);
        network.setCmdResponse(cmdManager);
        isInit = true;
    }

    public QDOrgManager getOrgManager() {
        return orgManager;
    }

    public QDMsgManager getMsgManager() {
        return msgManager;
    }

    public QDUserStatusManager getStatusManager() {
        return statusManager;
    }

    public QDLoginManager getLoginManager() {
        return loginManager;
    }

    @Override
    public void connectServer(QDServerInfo server) {
        if (network == null) {
            return;
        }
        // The server is remembered only when the socket exists, so reconnect replays the last
        // server given after init; before that it passes null on.
        serverInfo = server;
        network.connectServer(server);
    }

    private QDServerInfo serverInfo;

    public void reconnect() {
        connectServer(serverInfo);
    }

    @Override
    public void sendRequest(QDRequest request) {
        // Before init, or for a null request, nothing is registered or sent, and the caller gets
        // no signal of this.
        if (network == null || request == null) {
            return;
        }
        // The command manager holds the request before the socket writes it.
        cmdManager.addRequest(request);
        network.sendRequest(request);
    }

    /**
     * Clears the owned managers and also the separately held singleton managers and utilities,
     * whereas exit only touches the owned ones plus the encryption utility.
     */
    public void reset() {
        statusManager.reset();
        cmdManager.reset();
        loginManager.reset();
        msgManager.reset();
        orgManager.reset();
        network.reset();
        QDFileManager.getInstance().reset();
        QDFriendManager.getInstance().reset();
        QDGroupManager.getInstance().reset();
        QDSelfInfoManager.getInstance().reset();
        QDSignManager.getInstance().reset();
        QDCloudManager.getInstance().reset();
        QDAccManager.getInstance().reset();
        QDMeetingManager.getInstance().reset();
        QDEncryptUtil.getInstance().reset();
        QDOrderManager.getInstance().reset();
        QDHttpUtil.getInstance().reset();
    }

    public void resetNetwork() {
        network.reset();
    }

    public boolean isSocketConnect() {
        if (network == null) {
            return false;
        }
        return network.isConnected();
    }

    public void exit() {
        statusManager.exit();
        cmdManager.exit();
        loginManager.exit();
        msgManager.exit();
        orgManager.exit();
        network.exit();
        QDEncryptUtil.getInstance().exit();
    }
    private Context context;

}
