/*
 * Carries one delivery address as seven text fields. It crosses between screens as a Parcelable:
 * writeToParcel and the private constructor move the fields in one fixed order, and CREATOR joins
 * the two. Only the default-address flag can change after creation.
 */
package com.zm.huoxiaoxiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery address (items of /selAddr and /UpCarAddr). Passed between screens as a Parcelable.
 */
public class AddressInfo implements Parcelable {
    private String id = "";
    private String name = "";
    private String phone = "";
    private String addr = "";
    private String addrDetails = "";
    private String tags = "";//地址标签（1：家，2：公司，3：学校，4：其他)
    private String isFirst = "";//1：默认地址

    public String getId() { return id; }

    public String getName() { return name; }

    public String getPhone() { return phone; }

    public String getAddr() { return addr; }

    public String getAddrDetails() { return addrDetails; }

    public String getTags() { return tags; }

    public String getIsFirst() { return isFirst; }

    /**
     * The only setter; it lets a screen mark or unmark this address as the default on the same
     * object.
     */
    public void setIsFirst(String isFirst) { this.isFirst = isFirst; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Same order as AddressInfo(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(addr);
        dest.writeString(addrDetails);
        dest.writeString(tags);
        dest.writeString(isFirst);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one side must go to the
     * other at the same position, or every later field shifts.
     */
    private AddressInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        addr = in.readString();
        addrDetails = in.readString();
        tags = in.readString();
        isFirst = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds an AddressInfo from an Intent
     * or Bundle.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
