/*
 * Advertisement record that can travel as an intent extra, holding an id, title, image and content
 * URLs, a style code, an ad flag and a display count. The parcel stores each field as a string in
 * one fixed order. The private Parcel constructor reads the fields back in that same order.
 */
package com.zm.huoxiaoxiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ADInfo implements Parcelable {
    public static final Creator<ADInfo> CREATOR = new Creator<ADInfo>() {

        @Override
        public ADInfo createFromParcel(Parcel source) {
            return new ADInfo(source);
        }

        @Override
        public ADInfo[] newArray(int size) {
            return new ADInfo[size];
        }
    };
    private String id;
    private String title;
    private String strImgUrl;
    private String strContentUrl;
    private String advertStyle;
    /**
     * Starts as true under both constructors; only setADFlag or parceling changes it.
     */
    private boolean bAD = true;
    /**
     * Not written to the parcel, so a copy rebuilt from a parcel starts again at 5.
     */
    private int showTimes = 5;

    private ADInfo(Parcel source) {
        id = source.readString();
        title= source.readString();
        strImgUrl = source.readString();
        strContentUrl = source.readString();
        advertStyle = source.readString();
        // The flag travels as text; parseBoolean gives true only for "true" (ignoring case) and
        // false for anything else.
        bAD = Boolean.parseBoolean(source.readString());
    }

    public ADInfo(String _id, String _title, String _strImgUrl, String _strContentUrl, String _advertStyle) {
        id = _id;
        title = _title;
        strImgUrl = _strImgUrl;
        strContentUrl = _strContentUrl;
        advertStyle = _advertStyle;
    }

    public void setShowTimes(int times){
        // Zero or negative counts fall back to the default 5; for example, setShowTimes(0) stores
        // 5 and setShowTimes(3) stores 3.
        showTimes =  times <= 0 ? 5 : times;
    }

    public int getShowTimes(){
        return showTimes;
    }

    public void setADFlag(boolean bAD){
        this.bAD = bAD;
    }

    public boolean getADFlag(){
        return bAD;
    }

    public boolean bPic(){
        // Only style "2" counts as a non-picture ad; any other value, including an empty string,
        // returns true.
        return !advertStyle.equals("2");
    }

    public String getImgUrl(){
        return strImgUrl;
    }

    public String getContentUrl(){
        return strContentUrl;
    }

    public String getID(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ADInfo(Parcel), so a new field has to be
        // added at the same place in both.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(strImgUrl);
        dest.writeString(strContentUrl);
        dest.writeString(advertStyle);
        dest.writeString(String.valueOf(bAD));
    }
}
