/*
 * Keeps login, session, cart and setting values in the app's default SharedPreferences through
 * static setter and getter pairs. Each pair uses one string key. Setters open an editor, put one
 * value and commit it. Getters return the stored value, or the caller's default when the key is
 * absent. setLoginFlag also copies the flag into the AppUserInfo singleton, so the stored flag and
 * the in-memory one change together.
 */
package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zm.huoxiaoxiao.bean.AppUserInfo;

/**
 * Holds no state of its own: every call fetches the default preferences from the given Context, so
 * all methods here read and write the same preference store.
 */
public class PreferenceHelper {

	/**
	 * 设置用户名
	 * @param strWxUserName
	 * @param contxt
	 */
	public static void setWxUserName(String strWxUserName,Context contxt) {
		// getWxUserName reads the same key.
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Passing null here removes the key, just as remove would, after which getWxUserName
		// returns the caller's default.
		mEditor.putString("wx_userName", strWxUserName);
		// commit writes synchronously, so the value is saved before this method returns and a
		// getter called right after sees it.
		mEditor.commit();
	}
	
	/**
	 * 获取用户名
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getWxUserName(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		// strDefault is returned only when wx_userName was never stored or was removed; any stored
		// value wins over it.
		return sp.getString("wx_userName", strDefault);
	}

	/**
	 * 设置OpenID
	 * @param strWxOpenId
	 * @param contxt
	 */
	public static void setWxOpenId(String strWxOpenId,Context contxt) {
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("wx_openId", strWxOpenId);
		mEditor.commit();
	}
	
	/**
	 * 获取微信的acesstoken
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getWxAccessToken(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("wx_accessToken", strDefault);
	}

	/**
	 * 设置微信的acesstoken
	 * @param strAccessToken
	 * @param contxt
	 */
	public static void setWxAccessToken(String strAccessToken,Context contxt) {
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// wx_accessToken is a different key from the accesstoken key used by setAccessToken, so
		// the two tokens never overwrite each other.
		mEditor.putString("wx_accessToken", strAccessToken);
		mEditor.commit();
	}
	
	/**
	 * 获取OpenID
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getWxOpenId(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("wx_openId", strDefault);
	}
	
	/**
	 * 设置自定义access_token
	 * @param strAccessToken
	 * @param contxt
	 */
	public static void setAccessToken(String strAccessToken,Context contxt) {
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("accesstoken", strAccessToken);
		mEditor.commit();
	}

	/**
	 * 获取自定义access_token
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getAccessToken(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("accesstoken", strDefault);
	}

	/**
	 * 设置手机接口基本信息
	 * @param strMobileUUID
	 * @param contxt
	 */
	public static void setIntefaceInfo(String strMobileUUID,Context contxt) {
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Stored under IntefaceInfo, the same key that getIntefaceInfo reads back, whatever text
		// the caller passes.
		mEditor.putString("IntefaceInfo", strMobileUUID);
		mEditor.commit();
	}
	/**
	 * 获取手机接口基本信息
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getIntefaceInfo(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("IntefaceInfo", strDefault);
	}
	
	/**
	 * 设置sesssion
	 * @param session
	 * @param contxt
	 */
	public static void setSession(String session,Context contxt){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("session", session);
		mEditor.commit();
	}
	
	/**
	 * 获取sesssion
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getSession(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("session", strDefault);
	}
	
	/**
	 * 设置sesssion
	 * @param session
	 * @param contxt
	 */
	public static void setSession_package(String session,Context contxt){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Uses session_up rather than session, so this value and the one from setSession are kept
		// apart and neither replaces the other.
		mEditor.putString("session_up", session);
		mEditor.commit();
	}
	
	/**
	 * 获取sesssion
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getSession_package(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("session_up", strDefault);
	}
	
	public static void setProPackagePrice(String price,Context contxt){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// The price is kept as a String, not a number, so getProPackagePrice returns exactly the
		// text given here.
		mEditor.putString("package_price", price);
		mEditor.commit();
	}
	
	public static String getProPackagePrice(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("package_price", strDefault);
	}
	
	/**
	 * 购物车产品数量
	 * @param num
	 * @param contxt
	 */
	public static void setShopCartNum(int num,Context contxt){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Stored with putInt, so the key must be read with getInt, as getShopCartNum does; reading
		// shopcart_num with getString would throw ClassCastException.
		mEditor.putInt("shopcart_num", num);
		mEditor.commit();
	}
	
	public static int getShopCartNum(Context contxt,int nDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getInt("shopcart_num", nDefault);
	}
	
	/**
	 * 设置城市搜索历史记录
	 * @param contxt
	 * @param strCity
	 */
	public static void setCitySearchHistory(Context contxt,String strCity){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		// Each call overwrites the previously stored string instead of appending to it, so only
		// the latest value passed in is kept.
		mEditor.putString("cityHistory", strCity);
		mEditor.commit();
	}
	
	/**
	 * 获取城市搜索历史记录
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getCitySearchHistory(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("cityHistory", strDefault);
	}
	
	/**
	 * 设置用户环境
	 * @param env
	 * @param contxt
	 */
	public static void setEnvSet(String env,Context contxt){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putString("envSet", env);
		mEditor.commit();
	}
	
	/**
	 * 获取用户环境
	 * @param contxt
	 * @param strDefault
	 * @return
	 */
	public static String getEnvSet(Context contxt,String strDefault){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		return sp.getString("envSet", strDefault);
	}
	
	public static void setLoginFlag(boolean bLogin,Context contxt){
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
		SharedPreferences.Editor mEditor = mPerferences.edit();
		mEditor.putBoolean("login", bLogin);
		mEditor.commit();
		
		// Runs after the commit, so the singleton changes only once the flag is stored;
		// getLoginFlag reads the stored value, not this singleton.
		AppUserInfo.getInstance().setLogin(bLogin);
	}
	
	public static boolean getLoginFlag(Context contxt){
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(contxt);
		// Defaults to false, so before any setLoginFlag call this returns false.
		return sp.getBoolean("login", false);
	}
	
	
}
