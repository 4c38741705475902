/*
 * Product detail that combines the base product record with a user type, image paths, prices,
 * parameters and format choices. The two lists start empty and are returned as held, so they are
 * null only if deserialization writes null into them. The base record, the strings and the image
 * array have no default and can be null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailInfo {
    private GoodsDetailBaseInfo goodsInfo;
    private String userType;
    private String imgFontPath;
    private String[] showImgPath;
    private String leaderPrice;
    private String memberPrice;
    private List<GoodsParametric> goodsParametric = new ArrayList<>();

    public String getLeaderPrice()
    {
        return leaderPrice;
    }

    public String getMemberPrice()
    {
        return memberPrice;
    }

    private List<GoodsFormat> formatName = new ArrayList<>();

    public List<GoodsFormat> getFormatName()
    {
        return formatName;
    }

    public String[] getShowImgPath()
    {
        return showImgPath;
    }

    public String getImgFontPath()
    {
        return imgFontPath;
    }

    public List<GoodsParametric> getGoodsParametric()
    {
        return goodsParametric;
    }

    public String getUserType()
    {
        return userType;
    }

    public GoodsDetailBaseInfo getGoodsInfo()
    {
        return goodsInfo;
    }

}
