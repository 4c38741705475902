package com.zm.huoxiaoxiao.bean;

/**
 * Error code and messages returned by a failed call.
 */
public class ErrorRetInfo {
    private String code = "";
    private String desc = "";
    private String extDesc = "";

    public ErrorRetInfo(String _code, String _desc, String _extDesc){
        code = _code;
        desc = _desc;
        extDesc = _extDesc;
    }

    /**
     * The extended description wins whenever it is non-empty; otherwise the plain desc is
     * returned.
     */
    public String getDesc(){ return extDesc.equals("") ? desc : extDesc; }

    /**
     * True only for the exact code "AUTH-1002".
     */
    public boolean isAuthErr(){ return code.equals("AUTH-1002"); }

    public String getCode(){ return code == null? "" : code; }
}
