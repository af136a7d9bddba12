/*
 * Keeps the current user id and sign in static fields, loading them from Preferences in init and
 * saving them in setUserInfo; both paths also hand the sign to the shared HttpConnection, so init
 * must run before the getters return stored values.
 */
package com.jalrodex.babytime.util;

import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.Preferences;

/**
 * 将user_id和sign分离出来，方便提取
 */
public class UserConfig {

	private static String sign;
	/*** 用户ID */
	private static String userId;

	/**
	 * 读取用户信息
	 */
	public static void init() {
		userId = Preferences.getString("key_user_id");
		sign = Preferences.getString("key_user_sign");
		HttpConnection.getInstance().setSign(sign);
	}

	public static String getUserId() {
		return userId;
	}

	public static String getSign() {
		return sign;
	}

	public static void setUserInfo(String userId, String sign) {
		UserConfig.userId = userId;
		UserConfig.sign = sign;
		Preferences.putString("key_user_id", userId);
		Preferences.putString("key_user_sign", sign);
		HttpConnection.getInstance().setSign(sign);
	}
}
