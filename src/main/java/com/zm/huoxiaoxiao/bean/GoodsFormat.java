/*
 * One selectable format of a product. It holds a name and colour, the price tiers, a remark, the
 * owning goods id, a stock number, an image, a price and a profit. Every field starts as an empty
 * string and has only a getter, so a field keeps "" unless the data sets it.
 */
package com.zm.huoxiaoxiao.bean;

public class GoodsFormat {
    private String id = "";
    private String formatName = "";
    private String formatColor = "";
    private String formatColorStr = "";
    private String marketPrice = "";
    private String leaderPrice = "";
    private String memberPrice = "";
    private String remark = "";
    private String goodsId = "";
    private String num = "";
    private String img = "";
    private String price = "";
    private String profit = "";

    public String getId(){return id;}

    public String getFormatName(){return formatName;}

    public String getFormatColor(){return formatColor;}

    public String getFormatColorStr(){return formatColorStr;}

    public String getMarketPrice(){return marketPrice;}

    public String getLeaderPrice(){return leaderPrice;}

    public String getMemberPrice(){return memberPrice;}

    public String getRemark(){return remark;}

    public String getGoodsId(){return goodsId;}

    public String getNum(){return num;}

    public String getImg(){return img;}

    public String getPrice(){return price;}

    public String getProfit(){return profit;}
}
