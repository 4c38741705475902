/*
 * Stand-in for the WeChat open SDK's ConstantsAPI (com.tencent.mm.opensdk.constants), which can't be
 * used here (there is no WeChat app). The kinds of answer, as given by BaseResp.getType().
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 3;

    private ConstantsAPI() {
    }
}
