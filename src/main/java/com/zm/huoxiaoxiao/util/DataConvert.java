package com.zm.huoxiaoxiao.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zm.huoxiaoxiao.bean.AppUserInfo;

/**
 * Reads the server's replies {"code":..,"msg":..,"con":..}. Nothing here returns null.
 */
public class DataConvert {

	private static final Gson gson = new Gson();

	/**
	 * The value under key as text: objects and arrays as JSON text, numbers as their digits,
	 * strings unquoted. "" for a missing key, a JSON null, or input that is not a JSON object.
	 */
	public static String getJsonStr(String json, String key) {
		if (json == null) {
			return "";
		}
		try {
			JsonElement root = JsonParser.parseString(json);
			if (!root.isJsonObject()) {
				return "";
			}
			JsonElement value = ((JsonObject) root).get(key);
			if (value == null || value.isJsonNull()) {
				return "";
			}
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		} catch (JsonParseException e) {
			return "";
		}
	}

	/**
	 * True when the reply's code is "200".
	 */
	public static boolean getSucessFlag(String json) {
		return getJsonStr(json, "code").equals("200");
	}

	/**
	 * Gson parse of json into cls; a fresh cls when json is empty or does not fit.
	 */
	public static <T> T handlerJson(String json, Class<T> cls) {
		T t = null;
		try {
			t = gson.fromJson(json, cls);
		} catch (JsonParseException e) {
		}
		return t != null ? t : gson.fromJson("{}", cls);
	}

	public static AppUserInfo getAppuserInfo(String json) {
		return handlerJson(json, AppUserInfo.class);
	}
}
