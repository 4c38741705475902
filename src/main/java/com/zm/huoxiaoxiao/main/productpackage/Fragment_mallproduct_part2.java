/*
 * Shows a product's image-and-text page in a web view. initView reads goodsId from the arguments
 * and requests the product detail. On success dispatchHandler parses detailInfo and loads a page
 * whose URL carries its image-text path.
 */
package com.zm.huoxiaoxiao.main.productpackage;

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

@SuppressLint("ValidFragment")
public class Fragment_mallproduct_part2 extends BaseListFragment implements DataFromServer.OnDataFromServerFinishListener {

    private WebView webView;
    private String goodsId = "";
    private GoodsDetailInfo detailInfo;

    /**
     * The system uses this constructor when it recreates the fragment. goodsId then comes from the
     * arguments.
     */
    public Fragment_mallproduct_part2(){

    }

    public Fragment_mallproduct_part2(String id) {
        goodsId = id;
        // Kept in the arguments as well, which the system hands back to a fragment it recreates.
        Bundle args = new Bundle();
        args.putString(ExtraUtil.EXTRA_goodsId, id);
        setArguments(args);
    }

    /**
     * This constructor sets detailInfo directly but stores no arguments, so initView still
     * requests details with goodsId "". A successful reply then replaces detailInfo.
     */
    public Fragment_mallproduct_part2(GoodsDetailInfo info) {
        detailInfo = info;
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Only SUCC is handled here, so the ERROR messages posted by OnDataFromServerFinish are
        // ignored.
        switch (msg.what)
        {
            case RetStatus.SUCC:
            {
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                detailInfo = DataConvert.handlerJson(con, GoodsDetailInfo.class);
                // The page is loaded only after detailInfo is parsed, because the URL uses its
                // image-text path.
                initWebview();
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_part2;
    }

    @Override
    protected void initView(View view) {
        webView = (WebView)findViewById(R.id.webview);
        if (getArguments() != null) {
            goodsId = getArguments().getString(ExtraUtil.EXTRA_goodsId, "");
        }
        DataFromServer.getProductDetail(getCommonViewOpt(),getHandler(), getContext(), goodsId, this);
    }

    private void initWebview()
    {
        String url = "http://img.mall.example/page/goodsItemImg?imgDir=" + detailInfo.getImgFontPath();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same WebView and returning true keeps navigation inside
                // this fragment.
                view.loadUrl(url) ;
                return true ;
            }

        });
        webView.loadUrl(url);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if(DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
    }
}
