/*
 * Runs the login session of a command-based connection. Outgoing login, auto-login, logout,
 * keep-alive and custom commands go through sendRequest, and process routes incoming commands by
 * order number and command code. Three flags, isLogined, isDroped and isLogout, together give
 * isLogined() and isOnline(). onConnect logs in with the stored loginParams and starts a 5 s
 * heartbeat, which sends CCL after 20 s without traffic; onLostConnection stops the heartbeat and
 * posts "doReconnect". loginParams must be set before onConnect, and the time getter before the
 * heartbeat runs while logged in.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestCCL;
import com.eldanix.base.command.request.QDRequestLGN;
import com.eldanix.base.command.request.QDRequestOUT;
import com.eldanix.base.command.request.QDRequestSCL;
import com.eldanix.base.command.request.QDRequestSLGA;
import com.eldanix.base.command.request.param.QDParamsLGN;
import com.eldanix.base.command.request.param.QDParamsSLGA;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseLGN;
import com.eldanix.base.command.response.QDResponseNTE_OUT;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.databases.QDCompanyHelper;
import com.eldanix.base.databases.QDDeptHelper;
import com.eldanix.base.databases.QDDownloadInfoHelper;
import com.eldanix.base.databases.QDGreenDaoHelper;
import com.eldanix.base.databases.QDGroupMemberHelper;
import com.eldanix.base.interfaces.QILoginListener;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.manager.listener.QDLoginOutCallBackManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDLoginParams;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class QDLoginManager extends QDBaseManager implements QILoginListener {

    public static final String TAG = "QDLoginManager";

    /**
     * Command orders of pending custom commands, stored as strings. process checks this list
     * before the command-code switch and removes an entry once its response arrives.
     */
    private List<String> cmdOrders;

    /**
     * Created in the constructor, so it is bound to the constructing thread's looper. It is used
     * only for the delayed logout fallback.
     */
    private Handler handler;

    private QDLoginParams loginParams;

    /**
     * Callback from the most recent autoLogin call; each new call replaces it. It is read by the
     * SLGA branches of process and by onAutoLoginOK.
     */
    private QDResultCallBack callBack;

    private boolean isLogined;

    private ScheduledExecutorService heartBeatPool;

    /**
     * Set on a lost connection. Cleared by a successful login, reset, logout and force-out.
     */
    private boolean isDroped;

    /**
     * Set by logout and force-out, and cleared only by onLoginOK. While it is set, isLogined() and
     * isOnline() both return false whatever isLogined holds.
     */
    private boolean isLogout;

    /**
     * Set from outside. While it is true and the connection is not already marked dropped,
     * onLostConnection does nothing.
     */
    private boolean isReconnecting;

    /**
     * Supplies the time of the last command. The heartbeat dereferences it once logged in, so it
     * must be set before then.
     */
    private LastCmdTimeGetter getter;

    public QDLoginManager(QIServiceListener serviceListener, Context context) {
        super(serviceListener, null);
        cmdOrders = new ArrayList<>();
        this.context = context;
        handler = new Handler();
    }

    public QDLoginParams getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(QDLoginParams loginParams) {
        this.loginParams = loginParams;
    }

    public void setTimeGetter(LastCmdTimeGetter getter) {
        this.getter = getter;
    }

    public interface LastCmdTimeGetter {
        long getLastCmdTime();
    }

    public QDLoginInfo getLoginInfo() {
        return QDLoginInfo.getInstance();
    }

    /**
     * Leaves isLogout and isReconnecting untouched.
     */
    public void reset() {
        isLogined = false;
        isDroped = false;
    }

    /**
     * shutdownNow stops the heartbeat thread. Nulling the field lets onConnect start a fresh pool.
     */
    public void exit() {
        reset();
        if (heartBeatPool != null) {
            heartBeatPool.shutdownNow();
        }
        heartBeatPool = null;
    }

    /**
     * Keep-alive command. process consumes the CCL response without further action.
     */
    private void doCCL() {
        QDRequestCCL ccl = new QDRequestCCL();
        sendRequest(ccl);
    }

    public boolean isLogined() {
        return isLogined && !isLogout;
    }

    public boolean isOnline() {
        return isLogined && !isDroped && !isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public boolean isReconnecting() {
        return isReconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        isReconnecting = reconnecting;
    }

    /**
     * Numeric login fields are sent as strings through concatenation with "". For example,
     * platform 2 is sent as "2".
     */
    public void login(QDLoginParams login) {
        QDParamsLGN params = new QDParamsLGN();
        params.setAccount(login.getLogin());
        params.setSsid(login.getDomainName());
        params.setPlatForm(login.getPlatform() + "");
        params.setPassword(login.getPassword());
        params.setPwdType(login.getPwdType() + "");
        params.setLoginFlag(login.getLoginFlag() + "");
        params.setiPushID(login.getiPushID());
        params.setClientVer(login.getClientVer());
        params.setDeviceInfo(login.getDeviceInfo());
        params.setUpdatePlatform(login.getUpdatePlatform() + "");
        params.setSMSCode(login.getSMSCode());
        params.setDeviceIP(login.getDeviceIP());
        params.setPushType(login.getPushType());
        params.setSmsLoginCode(login.getSmsLoginCode());
        params.setServerIp(login.getServerIP());
        params.setPort(login.getServerPort());

        QDRequestLGN lgn = new QDRequestLGN(params);
        sendRequest(lgn);
    }

    public void loginOut() {
        sendRequest(new QDRequestOUT());
        // Fallback: if no OUT response arrives within 2000 ms, the local logout cleanup runs
        // anyway. onActiveLoginOut cancels this pending run when it is reached first.
        handler.postDelayed(logoutRunnable, 2 * 1000);
    }

    public void autoLogin(String pwd, String key, QDResultCallBack callBack) {
        // Stored before sending, so the SLGA reply in process can find it.
        this.callBack = callBack;
        QDParamsSLGA params = new QDParamsSLGA();
        params.setGuid(key);
        params.setPassword(pwd);
        QDRequestSLGA slga = new QDRequestSLGA(params);
        sendRequest(slga);
    }

    @Override
    public void onConnect(boolean status) {
        QDLog.i(TAG, "onConnect " + status);

        // Logs in and starts the heartbeat only when not already online. Ticks come every 5 s,
        // starting immediately. A heartbeat left from an earlier connect is stopped first.
        if (status && !isOnline()) {
            login(loginParams);
            if (heartBeatPool != null) {
                heartBeatPool.shutdownNow();
            }
            heartBeatPool = Executors.newScheduledThreadPool(1);
            heartBeatPool.scheduleAtFixedRate(heartBeat, 0, 5, TimeUnit.SECONDS);
        }
        // A failed connect is reported as LOGIN_TIME_OUT with an empty message.
        if (!status) {
            QDLoginCallBackManager.getInstance().onLoginFailed(QDLoginInfo.LOGIN_TIME_OUT, "");
        }
    }

    /**
     * Does nothing until logged in. A last-command time of 0 counts as now, so no CCL is sent.
     * Example: last command at t and a tick at t+21000 gives 21000 > 20000, so CCL is sent; at
     * exactly 20000 it is not. With 5 s ticks, CCL goes out after 20 to 25 s of silence.
     */
    private Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            if (!isLogined) {
                return;
            }
            long lastCmdTime = getter.getLastCmdTime();
            if (lastCmdTime == 0) {
                lastCmdTime = System.currentTimeMillis();
            }
            long timeNow = System.currentTimeMillis();
            long time = timeNow - lastCmdTime;
            QDLog.i(TAG, "now - lastCmd = " + time);
            if (time > 20 * 1000) {
                doCCL();
            }
        }
    };

    @Override
    public void onLostConnection() {
        // This guard stops the lost-connection handling from repeating while a reconnect is under
        // way.
        if (isReconnecting && !isDroped) {
            return;
        }
        isDroped = true;
        QDLoginCallBackManager.getInstance().onLostConnect();
        if (heartBeatPool != null) {
            heartBeatPool.shutdownNow();
        }
        // Reconnecting is left to whatever EventBus subscriber handles the "doReconnect" string
        // event.
        EventBus.getDefault().post("doReconnect");
    }

    @Override
    public void onLoginOK(QDResponseLGN loginOKData) {
        EventBus.getDefault().post("loginOK");
        // Server address, port and password are copied from the params used for this login, so the
        // info saved below holds them.
        loginOKData.getLoginInfo().setLoginPort(loginParams.getServerPort());
        loginOKData.getLoginInfo().setLoginServer(loginParams.getServerIP());
        loginOKData.getLoginInfo().setPassword(loginParams.getPassword());
        String uploadLimitXml = loginOKData.getLoginInfo().getConfig("roleacexml");
        // The role XML setting gives the upload limit. An empty result becomes 0; otherwise it is
        // parsed as an integer, so "50" becomes 50.
        String uploadLimit = loginOKData.parseRoleXML(uploadLimitXml);
        if (!TextUtils.isEmpty(uploadLimit)) {
            loginOKData.getLoginInfo().setUploadLimit(Integer.valueOf(uploadLimit));
        } else {
            loginOKData.getLoginInfo().setUploadLimit(0);
        }
        QDLoginInfo.getInstance().save();
        // The flags switch to logged-in only after the login info is saved. The group member table
        // is cleared and downloads are marked paused on every successful login.
        isLogout = false;
        isLogined = true;
        isDroped = false;
        QDGroupMemberHelper.deleteTable();
        QDSDKConfig.getInstance().init(context);
        QDCloudFileManager.init();
        QDDownloadInfoHelper.setPauseState();
        QDLoginCallBackManager.getInstance().onLoginOk(loginOKData.getLoginInfo());
    }

    @Override
    public void onLoginFailed(int errorCode, String message) {
        // Only isLogined is cleared; isDroped and isLogout keep their values.
        isLogined = false;
        QDLoginCallBackManager.getInstance().onLoginFailed(errorCode, message);
    }

    @Override
    public void onLoginOut(boolean nextLogin) {
        isLogined = false;
        isDroped = false;
        isLogout = true;
        serviceListener.onLoginOut(nextLogin);
    }

    /**
     * The anonymous request has an empty createCmd, so its whole content comes from the setters
     * below. Parameters are added in list order and every prop entry is added. Both param and prop
     * are iterated, so neither may be null; content is set only when it is non-empty.
     */
    public void sendCustomCMD(short cmdName, List<String> param, Map<String, String> prop, String content) {
        QDRequest request = new QDRequest() {
            @Override
            public void createCmd(Object data) {

            }
        };
        request.setCmdCode(cmdName);
        for (String p : param) {
            request.setParam(p);
        }
        Iterator iter = prop.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            request.setProp(key, val);
        }
        if (!TextUtils.isEmpty(content)) {
            request.setContent(content);
        }
        // remember the order so the matching response is routed to onSendCustomCMDOK
        cmdOrders.add(request.getCmdOrder() + "");
        sendRequest(request);
    }

    @Override
    public void onSendCustomCMDOK(QDResponse response) {
        serviceListener.onSendCustomCMDOK(response);
    }

    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            onActiveLoginOut();
        }
    };

    @Override
    public void onActiveLoginOut() {
        // Cancels the delayed fallback so that an OUT response arriving within 2 s does not lead
        // to a second run from the timer.
        handler.removeCallbacks(logoutRunnable);
        isLogined = false;
        isDroped = false;
        isLogout = true;
        // The client is reset before the helpers and DAO are cleared, then logout listeners are
        // notified, and finally "loginOut" is posted.
        QDIMClient.getInstance().reset();
        QDCloudFileManager.cancelAll();
        QDDeptHelper.loginOut();
        QDCompanyHelper.loginOut();
        QDLoginOutCallBackManager.getInstance().loginOut();
        QDGreenDaoHelper.getInstance().reset();
        EventBus.getDefault().post("loginOut");
    }

    @Override
    public void onAutoLoginOK() {
        // Reports to the callback stored by the latest autoLogin.
        callBack.onSuccess(true);
    }

    @Override
    public void onForceOut(int code) {
        // Performs the same teardown as onActiveLoginOut but reports onForceOut with the code. The
        // pending logout timer is left alone.
        isLogined = false;
        isDroped = false;
        isLogout = true;
        QDIMClient.getInstance().reset();
        QDCloudFileManager.cancelAll();
        QDDeptHelper.loginOut();
        QDCompanyHelper.loginOut();
        QDLoginOutCallBackManager.getInstance().onForceOut(code);
        QDGreenDaoHelper.getInstance().reset();
        EventBus.getDefault().post("loginOut");
    }

    @Override
    public boolean process(QDBaseCommand command) {
        if (command instanceof QDResponse) {
            QDResponse response = (QDResponse) command;
            short codeName = response.getCmdCode();
            int cmdOrder = response.getHead().getCmdOrder();
            if (cmdOrders.contains(cmdOrder + "")) {
                cmdOrders.remove(cmdOrder + "");
                onSendCustomCMDOK(response);
                return true;
            }
            switch (codeName) {
                case QDCmdCode.COMMAND_LGN:
                    QDResponseLGN lgn = new QDResponseLGN(response);
                    if (lgn.isCorrect()) {
                        onLoginOK(lgn);
                    } else {
                        // The response's mobile value is passed as the failure message.
                        onLoginFailed(lgn.getErrorCode(), lgn.getMobile());
                    }
                    return true;
                case QDCmdCode.COMMAND_OUT:
                    onActiveLoginOut();
                    return true;
                case QDCmdCode.COMMAND_CCL:
                    return true;
                case QDCmdCode.COMMAND_SCL:
                    // An incoming SCL is answered by sending an SCL request back.
                    QDRequestSCL scl = new QDRequestSCL();
                    sendRequest(scl);
                    return true;
                case QDCmdCode.COMMAND_SLGA:
                    if (callBack == null) {
                        return true;
                    }
                    if (response.isCorrect()) {
                        callBack.onSuccess(true);
                    } else {
                        callBack.onError("");
                    }
                    return true;
                case QDCmdCode.COMMAND_NTE_OUT:
                    QDResponseNTE_OUT nteOut = new QDResponseNTE_OUT(response);
                    // Every NTE_OUT notice is acknowledged. Only platform 5 triggers a force-out,
                    // with the notice's command code as the reason code.
                    replyNTEAck(nteOut.getAck());
                    if (nteOut.getPlatForm() == 5) {
                        onForceOut(nteOut.getCmdCode());
                    }
                    return true;
            }

        } else if (command instanceof QDRequest) {
            // Requests handed back to process: LGN is reported as a login timeout, SLGA as an
            // error with an empty message, and CCL and SCL are consumed silently.
            QDRequest request = (QDRequest) command;
            short codeName = request.getCmdCode();
            switch (codeName) {
                case QDCmdCode.COMMAND_LGN:
                    onLoginFailed(QDLoginInfo.LOGIN_TIME_OUT, "");
                    return true;
                case QDCmdCode.COMMAND_CCL:
                    return true;
                case QDCmdCode.COMMAND_SCL:
                    return true;
                case QDCmdCode.COMMAND_SLGA:
                    if (callBack == null) {
                        return true;
                    }
                    callBack.onError("");
                    return true;
            }
        }
        // Other commands are not consumed, so they are left for other handlers.
        return false;
    }

}
