/*
 * Mutable product list item holding an id, an image path, a format name, a name and four price
 * strings. It is built in one step through the constructor and changed one field at a time through
 * the setters. The constructor replaces every initial "" with its arguments, so a null argument
 * leaves that field null.
 */
package com.zm.huoxiaoxiao.bean;

public class GoodsInfo {
    private String id = "";
    private String imgPath = "";
    private String formatName = "";
    private String name = "";
    private String priceL = "";
    private String priceP = "";
    private String priceM = "";
    private String prices = "";

    /**
     * All eight parameters are strings, so their order matters: id, imgPath, formatName, name,
     * then priceL, priceP, priceM and prices. Swapping two of them still compiles.
     */
    public GoodsInfo(String _id, String _imgPath, String _formatName, String _name, String _priceL, String _priceP,
                 String _priceM, String _prices ){
        id = _id;
        imgPath = _imgPath;
        formatName= _formatName;
        name = _name;
        priceL = _priceL;
        priceP= _priceP;
        priceM = _priceM;
        prices= _prices;
    }

    public String getId(){
        return id;
    }
    public void setId(String _id){
        id = _id;
    }

    public String getImgPath(){
        return imgPath;
    }
    public void setImgPath(String _imgPath){
        imgPath = _imgPath;
    }

    public String getFormatName(){
        return formatName;
    }
    public void setFormatName(String _formatName){
        formatName = _formatName;
    }

    public String getName(){
        return name;
    }
    public void setName(String _name){
        name = _name;
    }

    public String getPriceL(){
        return priceL;
    }
    public void setPriceL(String _priceL){
        priceL = _priceL;
    }

    public String getPriceP(){
        return priceP;
    }
    public void setPriceP(String _priceP){
        priceP = _priceP;
    }

    public String getPriceM(){
        return priceM;
    }
    public void setPriceM(String _priceM){
        priceM = _priceM;
    }

    public String getPrices(){
        return prices;
    }
    public void setPrices(String _prices){
        prices = _prices;
    }
}
