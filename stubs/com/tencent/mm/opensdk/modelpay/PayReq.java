/*
 * Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay), which can't be used
 * here (there is no WeChat app). Asks WeChat to pay a prepaid order.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
