/*
 * Holds the signed-in user's profile, token and login state in one static instance that
 * getInstance creates on first use and that setInstance or restore replace. saveUserInfo writes
 * the whole object as JSON plus a separate login flag, and restore reads both back. The object
 * also travels between screens as a Parcelable, written and read in one fixed field order.
 */
package com.zm.huoxiaoxiao.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.PreferenceHelper;

/**
 * The signed-in user (one instance for the app). Its fields are the keys of the server's
 * con.userInfo; token and userPhoto come beside it in the login reply. saveUserInfo keeps it in
 * the default SharedPreferences ("userInfo" as JSON, the login flag through PreferenceHelper) and
 * restore reads it back when the app starts.
 */
public class AppUserInfo implements Parcelable {

	/**
	 * Shared by the whole process; getInstance, setInstance and restore are the only code shown
	 * that changes it.
	 */
	private static AppUserInfo instance;

	private String username = "";
	private String name = "";
	private int type;//2：销总
	private int sex;//1：男
	private String phonenumber = "";
	private String idCard = "";
	private String bankCard = "";
	private String bankLocation = "";
	private String createTime = "";
	private String leaderLevel = "";//1：一级销总
	private String userPhoto = "";
	private String token = "";
	/**
	 * Not one of the server's keys, but Gson writes it with the rest; restore then overwrites it
	 * from the separate login flag.
	 */
	private boolean login;

	public AppUserInfo() {
	}

	public static AppUserInfo getInstance() {
		// Use before restore or setInstance yields an empty user whose login is false.
		if (instance == null) {
			instance = new AppUserInfo();
		}
		return instance;
	}

	public static void setInstance(AppUserInfo userInfo) {
		// Swaps the reference only; code still holding the old object keeps seeing its values.
		instance = userInfo;
	}

	/**
	 * Sets the singleton from what saveUserInfo stored; an empty, logged-out user when nothing was.
	 */
	public static void restore(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("userInfo", "");
		instance = DataConvert.handlerJson(json, AppUserInfo.class);
		// The login state comes from PreferenceHelper, so the flag wins over any login value
		// inside the saved JSON.
		instance.login = PreferenceHelper.getLoginFlag(context);
	}

	public void saveUserInfo(Context context, boolean bLogin) {
		// Set before serializing so the saved JSON and the separate flag carry the same value.
		login = bLogin;
		// Gson serializes every non-static field, token and ID card included; commit writes
		// synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("userInfo", new Gson().toJson(this)).commit();
		PreferenceHelper.setLoginFlag(bLogin, context);
	}

	public boolean getLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getSex() {
		return sex;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getBankCard() {
		return bankCard;
	}

	public String getBankLocation() {
		return bankLocation;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLeaderLevel() {
		return leaderLevel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as AppUserInfo(Parcel) reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(name);
		// Ints and strings must keep this exact order, because the constructor below reads by
		// position, not by name.
		dest.writeInt(type);
		dest.writeInt(sex);
		dest.writeString(phonenumber);
		dest.writeString(idCard);
		dest.writeString(bankCard);
		dest.writeString(bankLocation);
		dest.writeString(createTime);
		dest.writeString(leaderLevel);
		dest.writeString(userPhoto);
		dest.writeString(token);
		// The boolean goes as 1 or 0 and is read back with == 1.
		dest.writeInt(login ? 1 : 0);
	}

	/**
	 * Only CREATOR calls this; a new field has to be added here and in writeToParcel at the same
	 * position.
	 */
	private AppUserInfo(Parcel in) {
		username = in.readString();
		name = in.readString();
		type = in.readInt();
		sex = in.readInt();
		phonenumber = in.readString();
		idCard = in.readString();
		bankCard = in.readString();
		bankLocation = in.readString();
		createTime = in.readString();
		leaderLevel = in.readString();
		userPhoto = in.readString();
		token = in.readString();
		login = in.readInt() == 1;
	}

	/**
	 * Android looks this field up by the name CREATOR to rebuild the user from a Parcel.
	 */
	public static final Creator<AppUserInfo> CREATOR = new Creator<AppUserInfo>() {
		@Override
		public AppUserInfo createFromParcel(Parcel source) {
			return new AppUserInfo(source);
		}

		@Override
		public AppUserInfo[] newArray(int size) {
			return new AppUserInfo[size];
		}
	};
}
