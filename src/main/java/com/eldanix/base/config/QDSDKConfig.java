/*
 * Keeps per-account SDK settings (sound, vibration, mute, hook, message text size, web token and
 * its validity, a lastBadTime stamp, and forbidden state with its type) in an Android
 * SharedPreferences file, reached through one lazily created instance. init must run after login
 * info is available: it names the file from the user ID and SSID and opens it with one shared
 * editor. Until init runs, each getter returns its fallback and each setter returns without
 * storing anything. Setters use apply, so a new value is readable at once while the disk write
 * finishes in the background.
 */
package com.eldanix.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldanix.base.QDClient;

/**
 * 说明：sdk配置
 */

public class QDSDKConfig {
	/**
	 * 小字号 14
	 */
	public static final int SIZE_SMALL = 14;
	/**
	 * 普通字号 16
	 */
	public static final int SIZE_NORMAL = 16;
	/**
	 * 大字号 18
	 */
	public static final int SIZE_LARGE = 18;
	/**
	 * 声音
	 */
	private static final String CONFIG_SOUND = "sound";
	/**
	 * 振动
	 */
	private static final String CONFIG_VIBRATE = "vibrate";
	/**
	 * 免打扰
	 */
	private static final String CONFIG_MUTE = "mute";
	/**
	 * hook
	 */
	private static final String CONFIG_HOOK = "hook";
	/**
	 * 消息字体大小
	 */
	private static final String CONFIG_MSG_TEXT_SIZE = "msgTextSize";
	/**
	 * lastBadTime 时间戳
	 */
	private static final String CONFIG_LAST_BAD_TIME = "lastBadTime";
	/**
	 * 是否被禁止
	 */
	private static final String CONFIG_IS_FORBIDDEN = "isForbidden";

	/**
	 * 禁止登陆类型（禁止登陆）
	 */
	private static final String CONFIG_FORBIDDEN_TYPE = "forbiddenType";

	/**
	 * webtoken
	 */
	private static final String CONFIG_WEB_TOKEN = "webToken";
	/**
	 * webtoken 有效期
	 */
	private static final String CONFIG_WEB_VALIDITY = "webValidity";

	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static QDSDKConfig instance;
	private String spName;
	private Context context;
	/**
	 * Static and replaced on each init, so after init for another account all reads and writes go
	 * to that account's file; it stays null until the first init, which is what every accessor's
	 * guard tests.
	 */
	private static SharedPreferences sp;
	/**
	 * One editor is reused by all setters, so each apply commits whatever has been put on it since
	 * the previous apply.
	 */
	SharedPreferences.Editor edit;

	public static QDSDKConfig getInstance(){
		if (instance == null){
			instance = new QDSDKConfig();
		}
		return instance;
	}
	
	public void init(Context c){
		// The file name joins the login's user ID and SSID: user u1 with SSID s1 gives sp_u1_s1,
		// so each account and SSID pair keeps separate settings.
		this.spName = "sp_" + QDClient.getInstance().getLoginInfo().getUserID() + "_" +
				QDClient.getInstance().getLoginInfo().getSSID();
		sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
		edit = sp.edit();
	}
	
	public void setConfigSound(boolean isOpen){
		if (sp == null || edit == null)
			return;

		edit.putBoolean(CONFIG_SOUND,isOpen);
		edit.apply();
	}
	/**
	 * Answers false before init but true after init when nothing is stored, so sound only counts
	 * as on by default once a file is open.
	 */
	public boolean isHaveSound(){
		if (sp == null)
			return false;
		return sp.getBoolean(CONFIG_SOUND,true);
	}
	
	public void setConfigVibrate(boolean isOpen){
		if (sp == null || edit == null)
			return;

		edit.putBoolean(CONFIG_VIBRATE,isOpen);
		edit.apply();
	}

	/**
	 * Same split as sound: false before init, true once init has run and no value was saved.
	 */
	public boolean isHaveVibrate(){
		if (sp == null)
			return false;
		return sp.getBoolean(CONFIG_VIBRATE,true);
	}
	
	public void setConfigMute(boolean isOpen){
		if (sp == null || edit == null)
			return;

		edit.putBoolean(CONFIG_MUTE,isOpen);
		edit.apply();
	}
	public boolean isHaveMute(){
		if (sp == null)
			return false;
		return sp.getBoolean(CONFIG_MUTE,false);
	}
	
	public void setConfigHook(boolean isOpen){
		if (sp == null || edit == null)
			return;

		edit.putBoolean(CONFIG_HOOK,isOpen);
		edit.apply();
	}

	public boolean isHaveHook(){
		if (sp == null)
			return false;
		
		return sp.getBoolean(CONFIG_HOOK,false);
	}

	public void setConfigMsgTextSize(int size){
		if (sp == null || edit == null)
			return;

		edit.putInt(CONFIG_MSG_TEXT_SIZE,size);
		
		edit.apply();
	}
	/**
	 * Falls back to SIZE_NORMAL (16) both before init and when nothing is stored; a stored value
	 * is not checked against SIZE_SMALL or SIZE_LARGE, so any int saved by setConfigMsgTextSize
	 * comes back as it was.
	 */
	public int getMsgTextSize(){
        if (sp == null)
            return SIZE_NORMAL;

		return sp.getInt(CONFIG_MSG_TEXT_SIZE,SIZE_NORMAL);
	}

	/**
	 *获取 webtoken 有效期
	 * @return  webtoken 有效期
	 */
	public long getWebValidity() {
		// 0 is returned both before init and when no validity was saved, so callers cannot tell
		// those cases from a stored 0.
		if (sp == null)
			return 0;

		return sp.getLong(CONFIG_WEB_VALIDITY,0);
	}

	/**
	 *获取 webtoken
	 * @return  webtoken
	 */
	public String getWebToken() {
		// The empty string, not null, comes back before init or when no token was saved.
		if (sp == null)
			return "";

		return sp.getString(CONFIG_WEB_TOKEN,"");
	}

	/**
	 * 保存 webtoken 有效期
	 * @param validity  webtoken validity
	 */
	public void setWebValidity(long validity) {
		if (sp == null || edit == null)
			return;

		edit.putLong(CONFIG_WEB_VALIDITY, validity);
		edit.apply();
	}


	/**
	 * 保存 webtoken
	 * @param token  webtoken
	 */
	public void setWebToken(String token) {
		if (sp == null || edit == null)
			return;

		// Under the SharedPreferences editor contract a null token removes the key, so getWebToken
		// then returns the empty string.
		edit.putString(CONFIG_WEB_TOKEN, token);
		edit.apply();
	}

	/**
	 * 保存 lastBadTime 时间戳
	 */
	public void setLastBadTime(long time) {
		if (sp == null || edit == null)
			return;

		edit.putLong(CONFIG_LAST_BAD_TIME, time);
		edit.apply();
	}

	/**
	 * 返回 lastBadTime 时间戳
	 */
	public long getLastBadTime() {
		if (sp == null)
			return 0;

		return sp.getLong(CONFIG_LAST_BAD_TIME,0);
	}

	/**
	 * 设置被禁止状态
	 * @param isForbidden 禁止状态
	 */
	public void setIsForbidden(boolean isForbidden){
		if (sp == null || edit == null)
			return;

		edit.putBoolean(CONFIG_IS_FORBIDDEN, isForbidden);
		edit.apply();
	}

	/**
	 * 获取是否被禁止
	 */
	public boolean getIsForbidden(){
		if (sp == null)
			return false;

		return sp.getBoolean(CONFIG_IS_FORBIDDEN ,false);
	}

	/**
	 * 设置禁止登陆类型
	 */
	public void setForbiddenType(int type) {
		if (sp == null || edit == null)
			return;

		edit.putInt(CONFIG_FORBIDDEN_TYPE, type);
		edit.apply();
	}

	/**
	 * 获取禁止登陆类型
	 */
	public int getForbiddenType() {
		if (sp == null)
			return 0;

		return sp.getInt(CONFIG_FORBIDDEN_TYPE ,0);
	}
}
