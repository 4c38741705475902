package com.zm.huoxiaoxiao.main.home.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseListFragment;
import com.zm.huoxiaoxiao.bean.GoodsDetailInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.RetStatus;

/**
 * Needed for the id constructor. A fragment recreated by the system goes through the no-argument
 * constructor and reads goodsId back from its arguments.
 */
@SuppressLint("ValidFragment")
public class Fragment_product_part2 extends BaseListFragment implements
        DataFromServer.OnDataFromServerFinishListener {

    private WebView webView;
    private GoodsDetailInfo detailInfo;
    private String goodsId = "";

    public Fragment_product_part2() {

    }

    public Fragment_product_part2(String id) {
        goodsId = id;
        // Kept in the arguments as well, which the system hands back to a fragment it recreates.
        Bundle args = new Bundle();
        args.putString(ExtraUtil.EXTRA_goodsId, id);
        setArguments(args);
    }

    /**
     * Only SUCC is handled. Failure messages (ERROR) fall to default and are ignored.
     */
    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                String con = DataConvert.getJsonStr(msg.getData().getString(
                        "ret"), "con");
                detailInfo = DataConvert.handlerJson(con, GoodsDetailInfo.class);
                initWebview();
                break;
            default:
                break;

        }
    }

    /**
     * Call only after detailInfo is set, since the page address uses its image path. Links open
     * inside this WebView because shouldOverrideUrlLoading loads them itself and returns true.
     */
    private void initWebview() {
        String url = "http://img.shop.example/page/goodsItemImg?imgDir="
                + detailInfo.getImgFontPath();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_part2;
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) findViewById(R.id.webview);
        if (getArguments() != null) {
            goodsId = getArguments().getString(ExtraUtil.EXTRA_goodsId, "");
        }
        // This fragment fetches the product detail itself and does not share data with the first
        // part.
        DataFromServer.getProductDetail(getCommonViewOpt(), getHandler(),
                getContext(), goodsId, this);
    }

    /**
     * Every successful response posts SUCC, whatever its request code.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
}
