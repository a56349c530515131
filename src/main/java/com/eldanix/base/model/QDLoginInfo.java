/*
 * Keeps the signed-in user's session and server settings in one process-wide object. getInstance()
 * hands out that object, init(context) binds it to a private SharedPreferences file and reloads
 * the fields, the setters fill it after login, and save() writes every field back. Each field uses
 * the same literal key and type in save() and init, so a field added to only one of them is either
 * lost on restart or never restored. getConfig reads the raw login props kept in configMap, and
 * sTimeOffset lets callers turn local time into server time.
 */
package com.eldanix.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDStringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 登录信息，单例
 * Filled from the login reply (QDResponseLGN) and QDLoginManager.onLoginOK, written to
 * SharedPreferences by save() and read back by init(context) when the SDK starts.
 */
public class QDLoginInfo {

    /**
     * Error code given to onLoginFailed when the connection or the login request timed out.
     * Server error codes are never negative.
     */
    public static final int LOGIN_TIME_OUT = -1;

    /**
     * Name of the preferences file; if it changes, init finds nothing from earlier saves.
     */
    private static final String SP_NAME = "qd_login_info";
    private static final String KEY_CONFIG_MAP = "configMap";
    private static final String KEY_STIME_OFFSET = "sTimeOffset";

    /**
     * Created on the first getInstance() call and kept for the rest of the process.
     */
    private static QDLoginInfo instance;

    private SharedPreferences sp;
    private String userID;// 用户ID
    private String SSID;// 域ID
    private String account;// 账号
    private String userName;// 用户名
    private String sessionID;
    private String serverID;
    private String lifeTime;
    private boolean admin;// 是否管理员
    private String sTime;// 服务器时间
    private String body;
    private String userPic;// 头像
    private String appid;
    private String appSecret;
    private String authen;
    private String fileServer;
    private String webApiServer;
    private String webFileServer;
    private String mediaServer;
    /**
     * batchPersonLimit and attachSizeLimit are kept as the Strings that were set; unlike loginPort
     * and uploadLimit they are not stored as ints.
     */
    private String batchPersonLimit;
    private String profileEdit;
    private String profileView;
    private String msgAce;
    private String attachSizeLimit;
    private int loginPort;
    private String loginServer;
    private String password;
    private int uploadLimit;
    /**
     * Server time minus local time in ms, from sTime; 0 when the server sent none.
     */
    private long sTimeOffset;
    /**
     * All props of the login reply, lower-case names, values still encoded.
     */
    private Map<String, String> configMap = new HashMap<>();

    /**
     * The first call creates the object with every field at its default value; init(context) must
     * still run before save() can store anything.
     */
    public static QDLoginInfo getInstance() {
        if (instance == null) {
            instance = new QDLoginInfo();
        }
        return instance;
    }

    /**
     * Opens the preferences file and restores what the last save() wrote.
     */
    public void init(Context context) {
        // Takes the application context, so any Context may be passed in; MODE_PRIVATE keeps the
        // file to this app.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // userID marks an earlier save. SharedPreferences removes a key when putString is given
        // null, so if save() ran with a null userID, nothing is restored here and every field
        // keeps its in-memory value.
        if (!sp.contains("userID")) {
            return;
        }
        userID = sp.getString("userID", null);
        SSID = sp.getString("SSID", null);
        account = sp.getString("account", null);
        userName = sp.getString("userName", null);
        sessionID = sp.getString("sessionID", null);
        serverID = sp.getString("serverID", null);
        lifeTime = sp.getString("lifeTime", null);
        admin = sp.getBoolean("admin", false);
        sTime = sp.getString("sTime", null);
        body = sp.getString("body", null);
        userPic = sp.getString("userPic", null);
        appid = sp.getString("appid", null);
        appSecret = sp.getString("appSecret", null);
        authen = sp.getString("authen", null);
        fileServer = sp.getString("fileServer", null);
        webApiServer = sp.getString("webApiServer", null);
        webFileServer = sp.getString("webFileServer", null);
        mediaServer = sp.getString("mediaServer", null);
        batchPersonLimit = sp.getString("batchPersonLimit", null);
        profileEdit = sp.getString("profileEdit", null);
        profileView = sp.getString("profileView", null);
        msgAce = sp.getString("msgAce", null);
        attachSizeLimit = sp.getString("attachSizeLimit", null);
        // When a key is missing, numbers fall back to 0 and admin falls back to false, the same as
        // a fresh object.
        loginPort = sp.getInt("loginPort", 0);
        loginServer = sp.getString("loginServer", null);
        password = sp.getString("password", null);
        uploadLimit = sp.getInt("uploadLimit", 0);
        sTimeOffset = sp.getLong(KEY_STIME_OFFSET, 0);
        String configJson = sp.getString(KEY_CONFIG_MAP, null);
        if (configJson != null) {
            // Gson rebuilds the map from the JSON that save() wrote; a stored "null" from a null
            // map gives back null, which getConfig allows for.
            configMap = QDGson.getGson().fromJson(configJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
    }

    /**
     * Does nothing before init(context).
     */
    public void save() {
        if (sp == null) {
            return;
        }
        // All values go through one editor. apply() updates the in-memory copy at once and writes
        // the file in the background, so a read straight after save() already sees the new values.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userID", userID);
        editor.putString("SSID", SSID);
        editor.putString("account", account);
        editor.putString("userName", userName);
        editor.putString("sessionID", sessionID);
        editor.putString("serverID", serverID);
        editor.putString("lifeTime", lifeTime);
        editor.putBoolean("admin", admin);
        editor.putString("sTime", sTime);
        editor.putString("body", body);
        editor.putString("userPic", userPic);
        editor.putString("appid", appid);
        editor.putString("appSecret", appSecret);
        editor.putString("authen", authen);
        editor.putString("fileServer", fileServer);
        editor.putString("webApiServer", webApiServer);
        editor.putString("webFileServer", webFileServer);
        editor.putString("mediaServer", mediaServer);
        editor.putString("batchPersonLimit", batchPersonLimit);
        editor.putString("profileEdit", profileEdit);
        editor.putString("profileView", profileView);
        editor.putString("msgAce", msgAce);
        editor.putString("attachSizeLimit", attachSizeLimit);
        editor.putInt("loginPort", loginPort);
        editor.putString("loginServer", loginServer);
        editor.putString("password", password);
        editor.putInt("uploadLimit", uploadLimit);
        editor.putLong(KEY_STIME_OFFSET, sTimeOffset);
        // SharedPreferences has no map type, so the whole map is stored as one JSON string.
        editor.putString(KEY_CONFIG_MAP, QDGson.getGson().toJson(configMap));
        editor.apply();
    }

    /**
     * Decoded value of a login reply prop (name case ignored), "" when absent.
     */
    public String getConfig(String key) {
        // A null map (from setConfigMap(null) or a restored "null") or a null key returns ""
        // before any lookup.
        if (configMap == null || key == null) {
            return "";
        }
        // The key is lower-cased with the default locale first, so getConfig("ImAce") reads the
        // entry "imace"; the stored value then goes through QDStringUtil.DeCodeString.
        String value = QDStringUtil.DeCodeString(configMap.get(key.toLowerCase(Locale.getDefault())));
        return value == null ? "" : value;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes show up in
     * getConfig and in the next save().
     */
    public void setConfigMap(Map<String, String> configMap) {
        this.configMap = configMap;
    }

    /**
     * Add this to System.currentTimeMillis() to estimate server time; 0 means no correction is
     * applied.
     */
    public long getSTimeOffset() {
        return sTimeOffset;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setLifeTime(String lifeTime) {
        this.lifeTime = lifeTime;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * sTime is the server's epoch time in ms. The offset to local time is taken now; an empty or
     * non-numeric value gives offset 0.
     */
    public void setSTime(String sTime) {
        this.sTime = sTime;
        long serverTime = QDStringUtil.strToLong(sTime);
        // Example: sTime "10000" read while the local clock shows 9000 gives an offset of 1000,
        // and a local clock ahead of the server gives a negative offset. A zero or negative number
        // also gives 0. The offset is fixed at call time, so it is only as fresh as the last
        // setSTime call or the value init restored.
        sTimeOffset = serverTime > 0 ? serverTime - System.currentTimeMillis() : 0;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAuthen(String authen) {
        this.authen = authen;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getWebApiServer() {
        return webApiServer;
    }

    public void setWebApiServer(String webApiServer) {
        this.webApiServer = webApiServer;
    }

    public String getWebFileServer() {
        return webFileServer;
    }

    public void setWebFileServer(String webFileServer) {
        this.webFileServer = webFileServer;
    }

    public void setMediaServer(String mediaServer) {
        this.mediaServer = mediaServer;
    }

    public void setBatchPersonLimit(String batchPersonLimit) {
        this.batchPersonLimit = batchPersonLimit;
    }

    public void setProfileEdit(String profileEdit) {
        this.profileEdit = profileEdit;
    }

    public void setProfileView(String profileView) {
        this.profileView = profileView;
    }

    public void setMsgAce(String msgAce) {
        this.msgAce = msgAce;
    }

    public void setAttachSizeLimit(String attachSizeLimit) {
        this.attachSizeLimit = attachSizeLimit;
    }

    public void setLoginPort(int loginPort) {
        this.loginPort = loginPort;
    }

    public String getLoginServer() {
        return loginServer;
    }

    public void setLoginServer(String loginServer) {
        this.loginServer = loginServer;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUploadLimit(int uploadLimit) {
        this.uploadLimit = uploadLimit;
    }
}
