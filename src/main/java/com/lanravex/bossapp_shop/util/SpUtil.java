/*
 * Wraps one private SharedPreferences file, "dd_config", for storing and reading string, int,
 * boolean and long values. Each put opens an editor, writes one key and commits. Each get returns
 * the stored value, or the caller's default when the key is absent. The application context comes
 * from DDsingle and is also handed out to other utilities such as ToastUtil.
 */
package com.lanravex.bossapp_shop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lanravex.bossapp_shop.config.DDsingle;

public class SpUtil {
	/** 获取应用上下文 */
	public static Context getContext() {
		return DDsingle.getInstance().getContext();
	}
	
	public static Resources getResources() {
		return getContext().getResources();
	}

	// ======================保存=========================
	/** 字串保存 */
	public static void putString(String key, String value) {
		// commit() writes synchronously on the calling thread, and its success flag is discarded,
		// so a failed write goes unreported.
		getDefaultSPobj().edit().putString(key, value).commit();
	}

	/** Int保存 */
	public static void putInt(String key, int value) {
		getDefaultSPobj().edit().putInt(key, value).commit();
	}

	/** boolean保存 */
	public static void putBoolean(String key, boolean value) {
		getDefaultSPobj().edit().putBoolean(key, value).commit();
	}
	
	/** Long保存 */
	public static void putLong(String key, long value) {
		getDefaultSPobj().edit().putLong(key, value).commit();
	}

	// ========================读取======================
	/** 字串读取 */
	public static String getString(String key, String defaultValue) {
		return getDefaultSPobj().getString(key, defaultValue);
	}

	/** Int读取 */
	public static int getInt(String key, int defaultValue) {
		// Reading a key that was stored with a different type throws ClassCastException rather
		// than returning the default.
		return getDefaultSPobj().getInt(key, defaultValue);
	}

	/** boolean读取 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return getDefaultSPobj().getBoolean(key, defaultValue);
	}
	
	/** Long读取 */
	public static long getLong(String key, long defaultValue) {
		return getDefaultSPobj().getLong(key, defaultValue);
	}

	// ======================defaultSP==========================
	/** 获取Default SharedPreferences */
	public static SharedPreferences getDefaultSPobj() {
		// MODE_PRIVATE limits the file to this app. Android caches the instance per name, so
		// repeated calls share one object.
		return getContext().getSharedPreferences("dd_config", Context.MODE_PRIVATE);
	}

}
