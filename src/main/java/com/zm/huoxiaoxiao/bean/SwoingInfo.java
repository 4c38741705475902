package com.zm.huoxiaoxiao.bean;

/**
 * One banner of the home carousel (/indexImg): its picture, and the page directory its detail
 * page (SwoingDetailActivity) shows.
 */
public class SwoingInfo {
    private String imgPath = "";
    private String imgFontPath = "";

    public String getImgPath() { return imgPath; }

    public String getImgFontPath() { return imgFontPath; }
}
