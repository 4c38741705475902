package com.zm.huoxiaoxiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the member and 销总 lists (/myMember, /myLeader). ListUtils sorts by the getters of
 * num, integration and integrationAbled, so those stay numbers in text.
 */
public class MemberInfo implements Parcelable {
    private String uid = "";
    private String name = "";
    private String num = "";//下单总数
    private String integration = "";//消费金额
    private String integrationAbled = "";//剩余积分

    public String getUid() { return uid; }

    public String getName() { return name; }

    public String getNum() { return num; }

    public String getIntegration() { return integration; }

    public String getIntegrationAbled() { return integrationAbled; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as MemberInfo(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(num);
        dest.writeString(integration);
        dest.writeString(integrationAbled);
    }

    private MemberInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        num = in.readString();
        integration = in.readString();
        integrationAbled = in.readString();
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}
