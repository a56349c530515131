/*
 * Turns a login reply into shared login state. On failure it keeps a numeric error code and a
 * mobile property. On success it fills the object from QDLoginInfo.getInstance() with positional
 * parameters and properties, then derives an authentication hash. It also splits the serverinfo
 * JSON into per-service addresses, applies access settings from imace and initialises message
 * encryption. parseRoleXML is a separate helper that scans an XML string for an upload speed
 * limit.
 */
package com.eldanix.base.command.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.gd.QDAceModel;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.encrypt.QDEncryptUtil;
import com.eldanix.base.util.encrypt.QDSHA;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 登录响应
 */
public class QDResponseLGN extends ABSResponse {
    public static final String TAG = "QDResponseLGN";
    /**
     * Assigned from transResponse, which runs inside the super constructor before this class's
     * field initializers, so giving these fields an initial value would overwrite what was parsed;
     * loginInfo stays null after a failed login.
     */
    private QDLoginInfo loginInfo;// 登录信息
    private int errorCode;
    private String mobile;
    /**
     * Keys in the serverinfo JSON object; each key that is present supplies the address of one
     * service.
     */
    private static final String SERVER_TYPE_LOGIN = "1";
    private static final String SERVER_TYPE_FILE = "7";//文件服务
    private static final String SERVER_TYPE_WEBAPI = "20";//WEB API服务
    private static final String SERVER_TYPE_WEBFILE = "21";//WEB API文件服务
    private static final String SERVER_TYPE_VIDEO = "22";//视频服务

    public QDResponseLGN(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        // On failure, parameter 0 is read through getParamToInt, while the base class has already
        // kept the same parameter as the string errCode.
        if (!isCorrect()) {
            errorCode = res.getParamToInt(0);
            mobile = res.getProp("mobile");
            return;
        }
        // Values are written into the object returned by getInstance, so any other code holding
        // that same object sees this login's values.
        loginInfo = QDLoginInfo.getInstance();
        // Parameters 0 to 7 are positional: user ID, SSID, account, user name, session ID, server
        // ID, lifetime and admin flag.
        loginInfo.setUserID(res.getParam(0));
        loginInfo.setSSID(res.getParam(1));
        loginInfo.setAccount(res.getParam(2));
        loginInfo.setUserName(res.getParam(3));
        loginInfo.setSessionID(res.getParam(4));
        loginInfo.setServerID(res.getParam(5));
        loginInfo.setLifeTime(res.getParam(6));
        // Only the exact string "1" marks the user as admin; "0", "true" or an empty string all
        // give false.
        loginInfo.setAdmin(res.getParam(7).equals("1"));
        loginInfo.setSTime(res.getProp("stime"));
        loginInfo.setBody(res.getContent());
        // The full property map is stored before the serverinfo lookup below, which reads it back
        // through the login info rather than from the response.
        loginInfo.setConfigMap(res.getAllProps());
        loginInfo.setUserPic(res.getProp("upic"));
		String appid = res.getProp("appid");
        String appsecret = res.getProp("appsecret");
        loginInfo.setAppid(appid);
        loginInfo.setAppSecret(appsecret);
        // The authentication value is the SHA-256 of appid followed directly by appsecret; for
        // appid "a1" and secret "s2" the hashed input is "a1s2".
        loginInfo.setAuthen(QDSHA.SHA256(appid + appsecret));
        Gson gson = QDGson.getGson();
        // serverinfo is a JSON object keyed by the service codes above; for example {"7":"x"} sets
        // the file server to "x" and leaves the other three as empty strings.
        String serverInfo = loginInfo.getConfig("serverinfo");
        // All four server setters get a value on each path, an empty string when a key or the
        // whole object is absent, so no address from an earlier login remains in the shared
        // object.
        if (!TextUtils.isEmpty(serverInfo)) {
            JsonObject jsonObject = gson.fromJson(serverInfo, JsonObject.class);
            if (jsonObject.has(SERVER_TYPE_FILE)) {
                loginInfo.setFileServer(jsonObject.get(SERVER_TYPE_FILE).getAsString());
            } else {
                loginInfo.setFileServer("");
            }
            if (jsonObject.has(SERVER_TYPE_WEBAPI)) {
                loginInfo.setWebApiServer(jsonObject.get(SERVER_TYPE_WEBAPI).getAsString());
            } else {
                loginInfo.setWebApiServer("");
            }
            if (jsonObject.has(SERVER_TYPE_WEBFILE)) {
                loginInfo.setWebFileServer(jsonObject.get(SERVER_TYPE_WEBFILE).getAsString());
            } else {
                loginInfo.setWebFileServer("");
            }
            if (jsonObject.has(SERVER_TYPE_VIDEO)) {
                loginInfo.setMediaServer(jsonObject.get(SERVER_TYPE_VIDEO).getAsString());
            } else {
                loginInfo.setMediaServer("");
            }
        } else {
            loginInfo.setFileServer("");
            loginInfo.setWebApiServer("");
            loginInfo.setWebFileServer("");
            loginInfo.setMediaServer("");
        }
        // imace is a JSON array of name and value pairs; each recognised name copies its value
        // into one login setting, and unknown names are ignored. A parse error or an entry with a
        // null name is printed by the catch below and ends the loop, but settings applied before
        // it are kept.
        String imAce = res.getProp("imace");
        if (!TextUtils.isEmpty(imAce)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // QDAceModel objects rather than maps.
                List<QDAceModel> aceModelList = gson.fromJson(imAce, new TypeToken<ArrayList<QDAceModel>>() {
                }.getType());
                for (QDAceModel item : aceModelList) {
                    switch (item.getName()) {
						case "batch_person_limit":
                            loginInfo.setBatchPersonLimit(item.getValue());
                            break;
						case "profile_edit":
                            loginInfo.setProfileEdit(item.getValue());
                            break;
						case "profile_view":
                            loginInfo.setProfileView(item.getValue());
                            break;
						case "msg_ace":
                            loginInfo.setMsgAce(item.getValue());
                            break;
						case "attach_size_limit":
                            loginInfo.setAttachSizeLimit(item.getValue());
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last and only on success, because the failure branch returns early; the secret
        // comes from msgsecret and the mode is read through getPropToInt from msgencrypt.
        QDEncryptUtil.getInstance().init(res.getProp("msgsecret"), res.getPropToInt("msgencrypt"));

    }

    /**
     * Login Info
     */
    public QDLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMobile() {
        return mobile;
    }


    /**
     * Walks the XML events and, for each i start tag whose s1 attribute is net_speed_upload_limit,
     * keeps its s2 attribute, so the last match wins. For example, <r><i
     * s1="net_speed_upload_limit" s2="512"/></r> returns "512". It returns an empty string when no
     * tag matches or when parsing throws an XmlPullParserException or IOException.
     */
    public String parseRoleXML(String xmlStr) {
        String key = "";
        String key2 = "";
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlStr));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                // getName is read for every event but used only on START_TAG, where it is the
                // element name.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (nodeName.equals("i")) {
                            key = xmlPullParser.getAttributeValue(null, "s1");
                            if (key.equals("net_speed_upload_limit")) {
                                key2 = xmlPullParser.getAttributeValue(null, "s2");
                            }
                        }

                        break;
                }
                // next advances to the following event; the loop ends once END_DOCUMENT is
                // reached.
                eventType = xmlPullParser.next();
            }
            return key2;

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        // Reached only after one of the caught exceptions.
        return "";

    }
}
