/*
 * Stand-in for the WeChat open SDK's PayResp (com.tencent.mm.opensdk.modelpay), which can't be used
 * here (there is no WeChat app). The answer to a PayReq, delivered to wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
