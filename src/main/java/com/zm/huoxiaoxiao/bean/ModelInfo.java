/*
 * Serializable holder of one model string, which reads back as "" when null.
 */
package com.zm.huoxiaoxiao.bean;

import java.io.Serializable;

public class ModelInfo implements Serializable {
    private String model;
    public String getModel(){ return model == null ? "" : model; }
}
