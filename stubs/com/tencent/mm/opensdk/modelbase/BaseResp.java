/*
 * Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase), which can't be used
 * here (there is no WeChat app). The answer WeChat gives to a request; it travels to the app's
 * wxapi activity in Intent extras (toBundle) and is rebuilt there by IWXAPI.handleIntent (fromBundle).
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxresp_type", getType());
        bundle.putInt("_wxresp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxresp_errcode");
    }
}
