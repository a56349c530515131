/*
 * Manages the organization, user-profile and bad-word synchronization for the logged-in account
 * and hands command responses to the right handler. A full sync runs as a chain: getEntireOrg
 * sends the org request, the NTE_GAO push leads to onGetEntireOrg, which requests all org users;
 * the NTE_GOUI push leads to onGetAllOrgUsers, which may fetch the own profile and then requests
 * bad words; the NTF_GBW push finishes login. Each stage stores a sync id per user, session and
 * type (0 org, 1 users, 2 bad words) that the next request of that kind sends back. Push responses
 * are handled on one background thread, in the order they arrive.
 */
package com.eldanix.base.manager;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestGAO;
import com.eldanix.base.command.request.QDRequestGBW;
import com.eldanix.base.command.request.QDRequestGOI;
import com.eldanix.base.command.request.QDRequestGOM;
import com.eldanix.base.command.request.QDRequestGOUI;
import com.eldanix.base.command.request.QDRequestGUI;
import com.eldanix.base.command.request.QDRequestPWD;
import com.eldanix.base.command.request.param.QDParamsGAO;
import com.eldanix.base.command.request.param.QDParamsGOI;
import com.eldanix.base.command.request.param.QDParamsGOM;
import com.eldanix.base.command.request.param.QDParamsGOUI;
import com.eldanix.base.command.request.param.QDParamsGUI;
import com.eldanix.base.command.request.param.QDParamsPWD;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseGOI;
import com.eldanix.base.command.response.QDResponseGOM;
import com.eldanix.base.command.response.QDResponseGUI;
import com.eldanix.base.command.response.QDResponseGetApp;
import com.eldanix.base.command.response.QDResponseNTE_GAO;
import com.eldanix.base.command.response.QDResponseNTE_GBW;
import com.eldanix.base.command.response.QDResponseNTE_GOUI;
import com.eldanix.base.dao.QDSyncId;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDCompanyHelper;
import com.eldanix.base.databases.QDDeptHelper;
import com.eldanix.base.databases.QDSyncIdHelper;
import com.eldanix.base.databases.QDUserHelper;
import com.eldanix.base.interfaces.QIOrganization;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.manager.listener.QDLoginOutCallBackManager;
import com.eldanix.base.manager.listener.QDUserInfoCallBackManager;
import com.eldanix.base.util.QDBadWordUtil;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.encrypt.QDAES256;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Response router and request sender for organization data; requests go out through sendRequest,
 * and replies come back through process.
 */
public class QDOrgManager
        extends QDBaseManager
        implements QIOrganization {
    public static final String TAG = "QDOrgManager";
    /**
     * True from getEntireOrg until onGetEntireOrg has stored the new org sync id.
     */
    private boolean isUpdatingOrg;
    private boolean isUpdatingUserInfo;
    /**
     * One worker thread, so the queued push handlers run one at a time and in the order they were
     * queued, never overlapping in their database writes.
     */
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Holds the callback from the most recent modifyPwd call; process reports a failed password
     * reply through it.
     */
    private QDResultCallBack callBack;
    
    public QDOrgManager(QIServiceListener listener, Context context) {
        super(listener, context);
    }
    
    public boolean isUpdatingOrg() {
        return isUpdatingOrg;
    }
    
    public boolean isUpdatingUserInfo() {
        return isUpdatingUserInfo;
    }
    
    /**
     * Starts a full org sync: the company and department helpers' loginOut runs first, and the
     * department ids are read after that call.
     */
    public void getEntireOrg() {
        QDCompanyHelper.loginOut();
        QDDeptHelper.loginOut();
        isUpdatingOrg = true;
        
        String ssid = QDIMClient.getInstance()
                                .getLoginInfo()
                                .getSSID();
        String userID = QDIMClient.getInstance()
                                  .getLoginInfo()
                                  .getUserID();
        QDParamsGAO params = new QDParamsGAO();
        params.setnFlag("0");
        // Sends the stored type-0 org sync id, so the server can answer relative to the last org
        // sync it gave this user and session.
        params.setSyncID(QDSyncIdHelper.getSyncId(userID, ssid, 0));
        params.setGroupIDs(QDDeptHelper.loadAllDeptIds());
        sendRequest(new QDRequestGAO(params));
    }
    
    public void getBadWords() {
        String ssid = QDIMClient.getInstance()
                                .getLoginInfo()
                                .getSSID();
        String userID = QDIMClient.getInstance()
                                  .getLoginInfo()
                                  .getUserID();
        // Type 2 is the bad-word sync id, stored by the NTF_GBW handler in process.
        String syncId = QDSyncIdHelper.getSyncId(userID, ssid, 2);
        QDRequestGBW gbw = new QDRequestGBW(syncId);
        sendRequest(gbw);
    }
    
    /**
     * Has no body, so reset and exit change no state here.
     */
    public void reset() {
    
    }
    
    public void exit() {
        reset();
    }
    
    /**
     * Asks for the direct children of one org unit; the reply reaches onGetChildren through
     * process.
     */
    public void getChildrenByOrgID(
            String orgID, String ssid) {
        QDParamsGOM param = new QDParamsGOM();
        param.setFlag("0");
        param.setParentID(orgID);
        param.setSsid(ssid);
        sendRequest(new QDRequestGOM(param));
    }
    
    /**
     * The reply reaches onGetOrgByID through process.
     */
    public void getOrgByID(String orgID, String ssid) {
        QDParamsGOI param = new QDParamsGOI();
        param.setOrgID(orgID);
        param.setSsid(ssid);
        sendRequest(new QDRequestGOI(param));
    }
    
    /**
     * Called by onGetEntireOrg; the result arrives as an NTE_GOUI push, not through the GOUI
     * reply, which process only acknowledges.
     */
    public void getOrgAllUserInfo(
            String orgType, String syncId) {
        QDParamsGOUI param = new QDParamsGOUI();
        param.setOrgType(orgType);
        param.setFlag("0");
        param.setSyncid(syncId);
        sendRequest(new QDRequestGOUI(param));
    }
    
    /**
     * The infos argument chooses the profile fields requested; the reply is parsed in
     * onFetchUserInfos.
     */
    public void fetchUserInfos(String userID, String infos) {
        QDParamsGUI param = new QDParamsGUI();
        param.setUserID(userID);
        param.setInfos(infos);
        sendRequest(new QDRequestGUI(param));
    }
    
    /**
     * Both passwords are encrypted with QDAES256.encryptPwd before sending, so plain text never
     * goes into the request parameters.
     */
    public void modifyPwd(
            String oldPwd,
            String newPwd,
            QDResultCallBack callBack) {
        this.callBack = callBack;
        QDParamsPWD param = new QDParamsPWD();
        param.setEnType("2");
        param.setOldPwd(QDAES256.encryptPwd(oldPwd));
        param.setNewPwd(QDAES256.encryptPwd(newPwd));
        sendRequest(new QDRequestPWD(param));
    }
    
    /**
     * Returns true for GAO, GOM, GOI, GOUI, NTE_GAO and NTE_GOUI responses; the other handled
     * responses break out of the switch and reach the final return false, as do unknown codes.
     */
    @Override
    public boolean process(QDBaseCommand command) {
        if (command instanceof QDResponse) {
            QDResponse response = (QDResponse) command;
            short cmdCode = response.getCmdCode();
            switch (cmdCode) {
                case QDCmdCode.COMMAND_GAO:
                    // Any 200 reply whose isCorrect() is false logs the client out.
                    if (!response.isCorrect()) {
                        QDClient.getInstance()
                                .loginOut();
                    }
                    return true;
                // Replies to getChildrenByOrgID are wrapped and passed to the service listener
                // right away, on the caller's thread.
                case QDCmdCode.COMMAND_GOM:
                    QDResponseGOM gom = new QDResponseGOM(response);
                    onGetChildren(gom);
                    return true;
                case QDCmdCode.COMMAND_GOI:
                    QDResponseGOI goi = new QDResponseGOI(response);
                    onGetOrgByID(goi);
                    return true;
                // Acknowledged without processing; the user list itself comes in the NTE_GOUI
                // push.
                case QDCmdCode.COMMAND_GOUI:
                    return true;
                case QDCmdCode.COMMAND_GUI:
                    QDResponseGUI gui = new QDResponseGUI(response);
                    onFetchUserInfos(gui);
                    break;
                // A plain password reply and the platform password notice share this branch;
                // failure goes to the callback stored by modifyPwd, so modifyPwd must have run
                // first, and success goes to the logout callback manager.
                case QDCmdCode.COMMAND_PWD:
                case QDCmdCode.COMMAND_NTE_PLATFORM_USERPWD:
                    if (!response.isCorrect()) {
                        callBack.onError("");
                    } else {
                        QDLoginOutCallBackManager.getInstance()
                                                 .onModifyPwd();
                    }
                    break;
                case 259:
                    QDResponseGetApp ga = new QDResponseGetApp(response);
                    onGetAppList(ga);
                    break;
                case QDCmdCode.COMMAND_GBW:
                    // Login completes here only when isCorrect() is false; otherwise completion
                    // waits for the 852 job.
                    if (!response.isCorrect()) {
                        QDLoginCallBackManager.getInstance()
                                              .onComplete();
                    }
                    break;
                // The response is wrapped and handled on the worker thread, so the org sync-id
                // write and the follow-up user request stay off the calling thread.
                case QDCmdCode.COMMAND_NTE_GAO:
                    singleThreadPool.execute(new Runnable() {
                        
                        @Override
                        public void run() {
                            QDResponseNTE_GAO gao = new QDResponseNTE_GAO(response);
                            onGetEntireOrg(gao);
                        }
                    });
                    return true;
                case QDCmdCode.COMMAND_NTE_GOUI:
                    singleThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            QDResponseNTE_GOUI goui = new QDResponseNTE_GOUI(response);
                            onGetAllOrgUsers(goui);
                        }
                    });
                    return true;
                // An org-change notice restarts the full org sync from getEntireOrg.
                case QDCmdCode.COMMAND_NTF_ORG:
                    getEntireOrg();
                    break;
                // Last stage of the login sync: stores the bad-word sync id, initializes the
                // bad-word utility, then signals login completion.
                case QDCmdCode.COMMAND_NTF_GBW:
                    singleThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            QDResponseNTE_GBW res = new QDResponseNTE_GBW(response);
                            String ssid = QDIMClient.getInstance()
                                                    .getLoginInfo()
                                                    .getSSID();
                            String userID = QDIMClient.getInstance()
                                                      .getLoginInfo()
                                                      .getUserID();
                            // The type-2 sync id is the one getBadWords sends next time.
                            QDSyncId syncId = new QDSyncId();
                            syncId.setSsid(ssid);
                            syncId.setUserId(userID);
                            syncId.setType(2);
                            syncId.setSysncId(res.getSyncId());
                            QDSyncIdHelper.insert(syncId);
                            
                            QDBadWordUtil.init();
                            QDLoginCallBackManager.getInstance()
                                                  .onComplete();
                        }
                    });
                    break;
                default:
                    return false;
            }
        } else if (command instanceof QDRequest) {
            QDRequest request = (QDRequest) command;
            short cmdCode = request.getCmdCode();
            switch (cmdCode) {
                case QDCmdCode.COMMAND_GAO:
                case QDCmdCode.COMMAND_GOM:
                case QDCmdCode.COMMAND_GOI:
                case QDCmdCode.COMMAND_GOUI:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }
    
    /**
     * Runs on the worker thread; storing the type-0 sync id first means a later getEntireOrg sends
     * this newer id.
     */
    @Override
    public void onGetEntireOrg(QDResponseNTE_GAO response) {
        String ssid = QDIMClient.getInstance().getLoginInfo()
                                .getSSID();
        String userID = QDIMClient.getInstance()
                                  .getLoginInfo()
                                  .getUserID();
        isUpdatingOrg = false;
        QDSyncId syncId = new QDSyncId();
        syncId.setSsid(ssid);
        syncId.setUserId(userID);
        syncId.setType(0);
        syncId.setSysncId(response.getSyncID());
        QDSyncIdHelper.insert(syncId);
        /**
         * 如果是全部数据最好为空就更新,如果进行增量更新用同步的id
         */
        if ("1".equals(response.getFlag())) {
            getOrgAllUserInfo("0", "0");
        } else {
            getOrgAllUserInfo("0", QDSyncIdHelper.getSyncId(userID, ssid, 1));
        }
        
        QDLog.e(TAG,
                "end---------------------------------------" + " onGetEntireOrg " + "---");
        // Tells login listeners that the org part is done and the user-info stage has started.
        QDLoginCallBackManager.getInstance()
                              .onLoadingUserInfo();
    }
    
    @Override
    public void onGetChildren(QDResponseGOM response) {
        serviceListener.onGetChildren(response);
    }
    
    @Override
    public void onGetOrgByID(QDResponseGOI goi) {
        serviceListener.onGetOrgByID(goi);
    }
    
    /**
     * Runs on the worker thread: stores the type-1 sync id that the next incremental user request
     * sends, optionally refreshes the own profile, then moves the chain on to bad words.
     */
    @Override
    public void onGetAllOrgUsers(QDResponseNTE_GOUI goui) {
        String ssid = QDIMClient.getInstance()
                                .getLoginInfo()
                                .getSSID();
        String userID = QDIMClient.getInstance()
                                  .getLoginInfo()
                                  .getUserID();
        QDSyncId syncId = new QDSyncId();
        syncId.setSsid(ssid);
        syncId.setUserId(userID);
        syncId.setType(1);
        syncId.setSysncId(goui.getSyncId());
        QDSyncIdHelper.insert(syncId);
        // When isFetch is true, the logged-in user's full profile is requested with
        // QDUser.TAG_ALL_INFOS, and onFetchUserInfos handles the reply.
        if (goui.isFetch()) {
            fetchUserInfos(QDClient.getInstance()
                                   .getLoginInfo()
                                   .getUserID(), QDUser.TAG_ALL_INFOS);
        }
        QDLog.e(TAG,
                "end---------------------------------------" + " onGetAllOrgUsers " + "---");
        // Called whether or not the profile fetch was requested, so the bad-word stage always
        // follows the user stage.
        getBadWords();
    }
    
    /**
     * A reply that is not correct is dropped, with no database write and no listener call.
     */
    @Override
    public void onFetchUserInfos(QDResponseGUI gui) {
        if (!gui.isCorrect()) {
            return;
        }
        
        final String userId = gui.getUserID();
        // Starts from the stored user so that fields missing from the reply keep their saved
        // values; an unknown id gets a new user with only its id set.
        QDUser user = QDUserHelper.getUserById(userId);
        if (user == null) {
            user = new QDUser();
            user.setId(userId);
        }
        
        String infos = gui.getInfos();
        initUserInfo(user, infos);
        // Listeners are told only after initUserInfo has written the user to the database.
        QDUserInfoCallBackManager.getInstance()
                                 .fetchUserInfo(userId);
    }
    
    /**
     * Copies each known JSON field into the user and saves it. Gson's getAsJsonObject throws if
     * infos is not a JSON object.
     */
    private void initUserInfo(QDUser user, String infos) {
        JsonParser parser = new JsonParser();
        
        JsonObject jsonObject = parser.parse(infos)
                                      .getAsJsonObject();
        
        Set<String> sets = jsonObject.keySet();
        
        Iterator<String> it = sets.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Each value is read as a string, so numbers arrive as their text, for example 1
            // becomes "1", and a JSON null (an unset field) as null. A value that is an object or
            // an array cannot be read this way.
            String value = jsonObject.get(key).isJsonNull() ? null : jsonObject.get(key).getAsString();
            // Keys match in any letter case, so "name" and "NAME" both set the name; keys not
            // listed are ignored.
            switch (key.toUpperCase()) {
                case "NAME":
                    user.setName(value);
                    break;
                case "LOGIN":
                    user.setAccount(value);
                    break;
                // For example {"sex":"1"} passes the text "1" to QDStringUtil.strToInt before it
                // is stored as the user's sex.
                case "SEX":
                    user.setSex(QDStringUtil.strToInt(value));
                    break;
                case "BIRTHDAY":
                    user.setBirthday(value);
                    break;
                case "INTRO":
                    user.setNote(value);
                    break;
                case "MOBILE":
                    user.setMobile(value);
                    break;
                case "EMAIL":
                    user.setEmail(value);
                    break;
                case "EMPCODE":
                    user.setEmpNumber(value);
                    break;
                case "PHONE":
                    user.setOphone(value);
                    break;
                case "TITLE":
                    user.setJob(value);
                    break;
                case "AVATAR":
                    user.setPic(value);
                    break;
                case "PY_FIRST":
                    user.setNameSP(value);
                    break;
                case "PY_FULL":
                    user.setNameAP(value);
                    break;
                case "STATUS":
                    user.setStatus(QDStringUtil.strToInt(value));
                    break;
                case "SECLEVEL":
                    // The security level goes through QDStringUtil.strToLevel rather than
                    // strToInt.
                    user.setLevel(QDStringUtil.strToLevel(value));
                    break;
                case "SHORTNUM":
                    user.setShortNumber(value);
                    break;
                case "DEPT_ID":
                    user.setDeptId(value);
                    break;
                case "DEPT_NAME":
                    user.setDeptName(value);
                    break;
                case "LASTOFFTIME":
                    user.setLastOffDate(value);
                    break;
                
                default:
                    break;
            }
        }
        // Saved once, after all keys are read, so a reply with many fields costs one database
        // write.
        QDUserHelper.insertUsers(user);
    }
    
    /**
     * Has no body, so the app-list response routed from process is not used.
     */
    @Override
    public void onGetAppList(QDResponseGetApp ga) {
    }
}
