package com.zm.huoxiaoxiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zm.huoxiaoxiao.common.Common;

import java.util.List;

/**
 * Holds a shopping cart's fee, total and product list. Helpers turn the fee and total strings into
 * doubles through `Common.parseDouble`. It implements `Parcelable`, with `CREATOR` building
 * instances through the private `Parcel` constructor.
 */
public class ShopCartInfo implements Parcelable {



    private String fee;
    private String total;
    private List<ShopCartProductInfo> buyCarProductList;

    public double getTotalDouble(){
        return Common.parseDouble(total);
    }


    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * Returns "0" for a null fee, while `getFeeDouble` hands the raw field, possibly null, to
     * `Common.parseDouble`.
     */
    public String getFee(){
        return fee == null ? "0" : fee;
    }

    public double getFeeDouble(){
        return Common.parseDouble(fee) ;
    }


    public void setSel(boolean b,boolean bSetSubItem){
        if (buyCarProductList != null && bSetSubItem){
            for (ShopCartProductInfo product : buyCarProductList){
            }
        }
    }


    /**
     * Starts at -1 and changes to 0 only when the product list exists, so -1 marks a missing list.
     */
    public int getUnSelCount(){
        int count = -1;
        if (buyCarProductList != null){
            count = 0;
            for (ShopCartProductInfo product: buyCarProductList){
            }
        }
        return count;

    }

    public ShopCartInfo(){
    }

    /**
     * Returns the field itself, which may be null, unlike the list wrappers that substitute an
     * empty list.
     */
    public List<ShopCartProductInfo> getListProduct(){
        return buyCarProductList;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    public static final Creator<ShopCartInfo> CREATOR = new Creator<ShopCartInfo>() {
        @Override
        public ShopCartInfo createFromParcel(Parcel parcel) {
            return new ShopCartInfo(parcel);
        }

        @Override
        public ShopCartInfo[] newArray(int size) {
            return new ShopCartInfo[size];
        }
    };

    private ShopCartInfo(Parcel in){

    }
}
