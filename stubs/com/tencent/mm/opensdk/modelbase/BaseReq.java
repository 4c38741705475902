/*
 * Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase), which can't be used
 * here (there is no WeChat app). A request the app sends to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Set by the caller. */
    public String transaction;
}
