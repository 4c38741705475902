/*
 * Holds one order line as string fields plus an int `sta`, and moves it between Android components
 * as a `Parcelable`. The private constructor reads fields in the same order that `writeToParcel`
 * writes them, so the two sequences must change together. `CREATOR` is what Android calls to
 * rebuild an instance from a `Parcel`. Getters return fields as stored, except `getRemark`, which
 * cleans the remark and fills in a default.
 */
package com.zm.huoxiaoxiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo  implements Parcelable {
    private String id = "";
    private String order_id = "";//订单单号
    /**
     * The only int field, so it is the one value sent with `writeInt`/`readInt`; the `Parcel`
     * sequence depends on its position between `order_id` and `staCon`.
     */
    private  int sta = 0;
    private String staCon = "";
    private String imgPath = "";
    private String name = "";
    private String format_name = "";
    private String goods_id = "";
    private String num = "";
    private String time = "";
    private String userName = "";
    private String userAddr = "";//地址
    private String userAddrDetails = "";
    private String phoneNumber = "";
    private String allPrice = "";


    private String sendTime = "";
    private String express_no = "";//数据单号


    private String price = "";
    private String remark = "";

    /**
     * Reads each value in the exact order `writeToParcel` writes it; moving or dropping one read
     * shifts every later field onto the wrong value. The field initializers run first, but every
     * field is then overwritten from the `Parcel`, so a null that was written comes back as null
     * rather than "". It is private, so instances from a `Parcel` come only through `CREATOR`.
     */
    private OrderInfo(Parcel in){
        this.id = in.readString();
        this.order_id = in.readString();
        this.sta = in.readInt();
        this.staCon = in.readString();
        this.imgPath = in.readString();
        this.name = in.readString();
        this.format_name = in.readString();
        this.goods_id = in.readString();
        this.num = in.readString();
        this.time = in.readString();
        this.userName = in.readString();
        this.userAddr = in.readString();
        this.userAddrDetails = in.readString();
        this.phoneNumber = in.readString();
        this.allPrice = in.readString();
        this.sendTime = in.readString();
        this.express_no = in.readString();
        this.price = in.readString();
        this.remark = in.readString();
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }
    public int getSta(){
        return sta;
    }


    public String getStaCon() {
        return staCon;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getName() {
        return name;
    }

    public String getFormat_name() {
        return format_name;
    }

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAddr() {
        return userAddr;
    }

    public String getUserAddrDetails() {
        return userAddrDetails;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAllPrice() {
        return allPrice;
    }



    public String getSendTime() {
        return sendTime;
    }

    public String getExpress_no() {
        return express_no;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Overwrites the stored remark as well as returning it: "a<data>b" becomes "ab", and "<data>"
     * becomes "" and then "无". After this call, a later `writeToParcel` sends the cleaned text. A
     * null remark is returned as null.
     */
    public String getRemark() {
        if (remark != null){
            remark = remark.replace("<data>","");
            if (remark.equals("") || remark.isEmpty()){
                remark = "无";
            }
        }

        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must mirror the `Parcel` constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.order_id);
        parcel.writeInt(this.sta);
        parcel.writeString(this.staCon);
        parcel.writeString(this.imgPath);
        parcel.writeString(this.name);
        parcel.writeString(this.format_name);
        parcel.writeString(this.goods_id);
        parcel.writeString(this.num);
        parcel.writeString(this.time);
        parcel.writeString(this.userName);
        parcel.writeString(this.userAddr);
        parcel.writeString(this.userAddrDetails);
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.allPrice);
        parcel.writeString(this.sendTime);
        parcel.writeString(this.express_no);
        parcel.writeString(this.price);
        parcel.writeString(this.remark);
    }


    /**
     * Android looks this field up by name to unmarshal `OrderInfo`; `newArray` only allocates an
     * array whose slots are null.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel parcel) {
            return new OrderInfo(parcel);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
