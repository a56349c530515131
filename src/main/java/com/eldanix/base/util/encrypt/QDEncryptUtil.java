/*
 * Holds one shared session key and builds 32-byte keys from it: init decrypts a web key with
 * QDAES256.decryptPwd into a 30-byte session key, reset clears it, and getEncryptKey puts two
 * caller-chosen bytes in front of that key or of the fixed KEY bytes.
 */
package com.eldanix.base.util.encrypt;

import android.text.TextUtils;

public class QDEncryptUtil {
	
	private int encryptMode;
	
	public static final byte[] KEY = "YOUR_32_CHAR_ENCRYPTION_KEY_HERE".getBytes();

	private byte[] offsetKey;

	private static QDEncryptUtil instance = new QDEncryptUtil();

	private QDEncryptUtil() {
	}

	public static QDEncryptUtil getInstance() {
		return instance;
	}

	
	public synchronized void reset(){
		offsetKey = null;
		encryptMode = 0;
	}

	/**
	 * app退出
	 */
	public void exit() {
		reset();
	}

	public synchronized void init(String webKey, int encryptMode) {
		if(TextUtils.isEmpty(webKey)){
			return;
		}
		byte[] key = null;
		try {
			key = QDAES256.decryptPwd(webKey);
		} catch (Exception e) {
			e.printStackTrace();
			// An earlier session's key is not kept for this one.
			reset();
			return;
		}
		this.encryptMode = encryptMode;
		offsetKey = new byte[30];
		// A decrypted key longer than 30 bytes is cut to 30, and a shorter one leaves zero bytes
		// at the end, so offsetKey always fills data[2..31].
		int length = key.length > 30 ? 30 : key.length;
		System.arraycopy(key, 0, offsetKey, 0, length);
	}

	public int getEncryptMode(){
		return encryptMode;
	}
	
	public synchronized byte[] getEncryptKey(byte b1, byte b2) {
		return getEncryptKey(b1,b2,false);
	}
	
	/**
	 * Returns null for the session key while none is held (before init, after reset or a failed init).
	 */
	public synchronized byte[] getEncryptKey(byte b1, byte b2, boolean isPublic) {
		byte[] data = new byte[32];
		data[0] = b1;
		data[1] = b2;
		if(isPublic){
			// The two prefix bytes take the place of the last two bytes of KEY.
			System.arraycopy(KEY,0,data, 2, KEY.length-2);
		}else{
			if (offsetKey == null) {
				return null;
			}
			System.arraycopy(offsetKey, 0, data, 2, offsetKey.length);
		}
		return data;
	}

}
