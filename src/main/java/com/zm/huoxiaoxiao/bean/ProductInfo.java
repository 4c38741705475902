/*
 * Describes a product for display: id, name, sale and original prices, a specification, an int
 * image value, and lists of `ProductGuigeInfo` groups and `ModelInfo` entries. Both lists start
 * empty and are handed out as the stored objects, so callers share and change them. Standard and
 * model getters give "" for null, and `getIconUrl` passes `iconImg` through
 * `Common.getEmptyString`.
 */
package com.zm.huoxiaoxiao.bean;

import com.zm.huoxiaoxiao.common.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor stores the specification argument, but not standard, model or iconImg.
 */
public class ProductInfo {
    private  String id;
    private  String name;
    private  String salePrice;//实际价格
    private  String originalPrice;
    private String formatName;
    /**
     * Held as an int, and read and written through `getImgUrl` and `setImgUrl`.
     */
    private int imgPath ;

    private ArrayList<ProductGuigeInfo> productItemList = new ArrayList<>();
    private List<ModelInfo> modelList = new ArrayList<>();

    private String standard;
    private String model ;
    private String iconImg;

    /**
     * Returns the stored list itself, so adding to it changes this product.
     */
    public List<ModelInfo> getModelList(){
        return modelList;
    }


    public ArrayList<ProductGuigeInfo> getProductItemData(){
        return productItemList == null ? new ArrayList<ProductGuigeInfo>():productItemList;
    }
    /**
     * Appends to the existing list instead of replacing it: passing [a, b] twice leaves [a, b, a,
     * b]. A null argument makes `ArrayList.addAll` throw a `NullPointerException`.
     */
    public void setProductItemList(ArrayList<ProductGuigeInfo> productItemList){
        this.productItemList.addAll(productItemList);
    }

    public ProductInfo(String id, String name, String salePrice, String originalPrice, String specification, int imgPath){

        this.id = id;
        this.name = name;
        this.salePrice = salePrice;
        this.originalPrice = originalPrice;
        this.formatName = specification;
        this.imgPath = imgPath;
    }




    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * The specification value is stored in the `formatName` field.
     */
    public String getSpecification() {
        return formatName;
    }

    public void setSpecification(String specification) {
        this.formatName = specification;
    }
    public int getImgUrl() {
        return imgPath;
    }

    public void setImgUrl(int imgUrl) {
        this.imgPath = imgUrl;
    }

    public String getStandard(){
        return standard == null ? "":standard;
    }
    public String getModel(){
        return model == null ? "":model;
    }
    public String getIconUrl(){
        return Common.getEmptyString(iconImg);
    }

}
