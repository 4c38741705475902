/*
 * Core fields of one product: an id, a name, three price tiers, a stock number, a type, a class,
 * image directories, a shipping position, an owning leader id and a listing state. Every field is
 * a string with no initial value and no setter. Each getter therefore returns null when the source
 * data lacks that field, and callers must check before parsing prices or numbers.
 */
package com.zm.huoxiaoxiao.bean;

public class GoodsDetailBaseInfo {
    private String id;
    private String name;
    private String marketPrice;
    private String leaderPrice;
    private String memberPrice;
    private String num;
    private String type;
    private String classId;
    private String showImgDir;
    private String imgFontDir;
    private String sendPosition;
    private String ownershipLeaderId;
    private String groundingSta;

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getMarketPrice()
    {
        return marketPrice;
    }

    public String getMemberPrice()
    {
        return memberPrice;
    }

    public String getLeaderPrice()
    {
        return leaderPrice;
    }

    public String getNum()
    {
        return num;
    }

    public String getSendPosition()
    {
        return sendPosition;
    }

    public String getImgFontDir()
    {
        return imgFontDir;
    }

    public String getShowImgDir()
    {
        return showImgDir;
    }

    public String getOwnershipLeaderId()
    {
        return ownershipLeaderId;
    }

    public String getGroundingSta()
    {
        return groundingSta;
    }

    public String getType(){ return type; }

    public String getClassId(){ return classId; }

}
