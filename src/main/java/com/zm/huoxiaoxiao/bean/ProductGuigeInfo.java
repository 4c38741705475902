/*
 * Groups `ProductItemData` variants under one standard label; getters return "" for a null
 * standard and a new empty list for a null list.
 */
package com.zm.huoxiaoxiao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this object also writes the stored list, so its elements must be
 * `Serializable` too, which `ProductItemData` is.
 */
public class ProductGuigeInfo implements Serializable{
    private String standard;
    private List<ProductItemData> itemDataList;
    public ProductGuigeInfo(List<ProductItemData> itemDataList,String standard){
        this.itemDataList = itemDataList;
        this.standard = standard;
    }

    public String getStandard(){
        return standard == null ? "":standard;
    }

    public List<ProductItemData> getProductItemDataList(){
        return itemDataList == null ? new ArrayList<ProductItemData>():itemDataList;
    }
}
