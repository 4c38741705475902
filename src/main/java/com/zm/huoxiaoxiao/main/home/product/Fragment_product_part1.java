/*
 * Shows one product's detail page. initView reads goodsId from the arguments and requests the
 * detail. The server callbacks turn each response into a Handler message, and dispatchHandler then
 * fills the views, the image slideshow and the description web page before it requests share info.
 * The parsed detailInfo and the chosen spec fields (guigeId, selGuige, imgSelGuige, buy_num) are
 * shared state that add-to-cart and buy-now read later. Click handlers send a logged-out user to
 * login, open the spec and parameter popups over a dimmed background, and open the share popup
 * once share info has arrived.
 */
package com.zm.huoxiaoxiao.main.home.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseListFragment;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.GoodsDetailInfo;
import com.zm.huoxiaoxiao.bean.GoodsFormat;
import com.zm.huoxiaoxiao.bean.GoodsParametric;
import com.zm.huoxiaoxiao.bean.ProductItemData;
import com.zm.huoxiaoxiao.bean.ShareInfo;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.home.PullUpToLoadMore;
import com.zm.huoxiaoxiao.main.home.product.guige.ProductGuigePopupWindow;
import com.zm.huoxiaoxiao.main.home.product.parame.ProductParamePopupWindow;
import com.zm.huoxiaoxiao.main.me.order.OrderConfirmActivity;
import com.zm.huoxiaoxiao.share.SharePopupWindow;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;
import com.zm.huoxiaoxiao.widget.SlideShowView_normal;

import java.util.ArrayList;
import java.util.List;

/**
 * Needed because the class keeps a constructor that takes an argument. When the system recreates
 * the fragment it calls the no-argument constructor, and goodsId is read back from the arguments.
 */
@SuppressLint("ValidFragment")
public class Fragment_product_part1 extends BaseListFragment
        implements View.OnClickListener, Data2Server.OnRunFinishListener,
        DataFromServer.OnDataFromServerFinishListener, ProductGuigePopupWindow.OnAdd2ShopCartListener,IWXAPIEventHandler {

    private SlideShowView_normal slide_photo;
    private TextView tv_proName, tv_price, tv_count, tv_photoIndex;
    private View goTop, layout_main, layout_specification, layout_parame, layout_noData, layout_goShopcart, layout_share;
    private ScrollView sc;
    private PullUpToLoadMore ptlm;
    private TextView tv_selSpecification;
    /**
     * Set in initView by casting the host activity, so this fragment can only be hosted by
     * DragProductDetailActivity; any other host throws ClassCastException there.
     */
    private DragProductDetailActivity parentActivity;
    private WebView webView;
    private Button btn_addShopCart, btn_buyNow;
    /**
     * Null until the SUCC message parses it; setData, initWebView, the share text and the buy-now
     * click all read it.
     */
    private GoodsDetailInfo detailInfo;
    /**
     * Filled in setData from the detail's format list and handed to the spec popup.
     */
    private List<GoodsFormat> guigeList = new ArrayList<GoodsFormat>();
    private List<ProductItemData> itemDataList = new ArrayList<ProductItemData>();
    /**
     * Filled in setData from the detail's parameters and shown by the parameter popup.
     */
    private List<GoodsParametric> parameterList = new ArrayList<GoodsParametric>();
    private String goodsId = "";
    /**
     * The selection defaults to the first format entry, set in setData; with no formats these stay
     * empty strings.
     */
    private String selGuige = "";
    private String imgSelGuige = "";
    /**
     * Count sent with add-to-cart and buy-now; it starts at one and is replaced by the count
     * chosen in the spec popup.
     */
    private String buy_num = "1";
    private String guigeId = "";
    private String price_selGuige = "";
    /**
     * nReq_Add is passed with add-to-cart requests, and OnRunFinish matches it to post
     * ADD_SHOPCART_SUCC.
     */
    private final int nReq_Add = 1, nReq_Buy = 2;
    private ProductGuigePopupWindow popupWindowGuige;
    private ProductParamePopupWindow popupWindowParam;
    /**
     * One object reused by every buy-now tap; each tap overwrites its fields before it is
     * serialized.
     */
    private ShopCartProductInfo buyNowInfo = new ShopCartProductInfo();
    /**
     * Cart total: on ADD_SHOPCART_SUCC it is reloaded from preferences and the added count is
     * summed onto it.
     */
    private int num_shopCart = 0;

    //分享
    private WeixinShareManager mShareManager;
    /**
     * Passed with the share-info request and matched in OnDataFromServerFinish to post
     * GET_SHARE_SUCC.
     */
    private final int nReq_Share = 11;
    /**
     * Null until GET_SHARE_SUCC builds it; showPopupWindow checks it before showing anything.
     */
    private ShareInfo info;
    /**
     * Created lazily on the first share tap and reused on later taps.
     */
    private SharePopupWindow shareWindow;

    /**
     * Used when the system recreates the fragment; goodsId stays empty here and initView reads it
     * from the arguments.
     */
    public Fragment_product_part1() {
    }

    public Fragment_product_part1(String id) {
        goodsId = id;
        // Kept in the arguments as well, which the system hands back to a fragment it recreates.
        Bundle args = new Bundle();
        args.putString(ExtraUtil.EXTRA_goodsId, id);
        setArguments(args);
    }

    /**
     * Message codes: SUCC means the detail arrived, ADD_SHOPCART_SUCC means add-to-cart succeeded
     * and GET_SHARE_SUCC means share info arrived. Failures post ERROR, which falls to default and
     * is ignored.
     */
    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                // The no-data view is hidden and the scrolling content shown once a detail has
                // arrived.
                layout_noData.setVisibility(View.GONE);
                sc.setVisibility(View.VISIBLE);
                // The message bundle carries the raw response under "ret"; its "con" object is
                // parsed into the detail bean.
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                detailInfo = DataConvert.handlerJson(con, GoodsDetailInfo.class);
                setData();
                // The share request is sent only after detailInfo is parsed, because
                // GET_SHARE_SUCC reads the goods name from detailInfo.
                DataFromServer.getProductShareInfo(getCommonViewOpt(),getHandler(),getContext(),goodsId,nReq_Share,this);
                break;
            case RetStatus.ADD_SHOPCART_SUCC:
                num_shopCart = PreferenceHelper.getShopCartNum(getActivity().getApplicationContext(), 0);
                // Example: preferences hold 3 and buy_num is "2", so the new total is 5.
                num_shopCart += Common.parseInt(buy_num);
                Common.num_shopCart = num_shopCart;
                // The total is written both to the static Common.num_shopCart and to preferences,
                // so the two hold the same value.
                PreferenceHelper.setShopCartNum(num_shopCart, getActivity().getApplicationContext());
                ToastUtil.showLongToast(getContext(), "加入购物车成功");
                break;
            case RetStatus.GET_SHARE_SUCC:
                String conStr = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                // Builds text like "【name】" + shareUrl + the prompt. It reuses the name from the
                // detail loaded on SUCC.
                String shareUrl = DataConvert.getJsonStr(conStr, "goodsShareUrl");
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append("【").append(detailInfo.getGoodsInfo().getName()).append("】");
                sBuffer.append(shareUrl).append("点击链接，再选择浏览器打开；或复·制这段描述后到货消消");
                info = new ShareInfo(detailInfo.getGoodsInfo().getName(), sBuffer.toString(), "", shareUrl, "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_part1;
    }

    @Override
    protected void initView(View view) {
        // Kept so the popup dismiss handlers can call ZoomIn and ZoomOut on the host.
        parentActivity = (DragProductDetailActivity) getActivity();
        mShareManager = WeixinShareManager.getInstance(getContext());
        // Hands the activity's intent to the share manager, with this fragment as the SDK event
        // handler; onNewIntent repeats this for a later intent.
        mShareManager.setHandleIntent(getActivity().getIntent(), this);
        layout_share = findViewById(R.id.layout_share);
        layout_share.setOnClickListener(this);
        sc = (ScrollView) findViewById(R.id.sc);
        layout_main = findViewById(R.id.layout_main);
        tv_proName = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_count = (TextView) findViewById(R.id.tv_count);
        goTop = findViewById(R.id.img_goTop);
        layout_specification = findViewById(R.id.layout_specification);
        layout_parame = findViewById(R.id.layout_parame);
        layout_parame.setOnClickListener(this);
        layout_specification.setOnClickListener(this);
        tv_photoIndex = (TextView) findViewById(R.id.tv_photoIndex);
        slide_photo = (SlideShowView_normal) findViewById(R.id.slide_photo);
        ptlm = (PullUpToLoadMore) findViewById(R.id.ptlm);
        tv_selSpecification = (TextView) findViewById(R.id.tv_selSpecification);
        //监听事件
        goTop.setOnClickListener(this);
        btn_addShopCart = (Button) findViewById(R.id.btn_addShopcart);
        btn_addShopCart.setOnClickListener(this);
        layout_goShopcart = findViewById(R.id.layout_goShopCart);
        layout_goShopcart.setOnClickListener(this);
        btn_buyNow = (Button) findViewById(R.id.btn_buy);
        btn_buyNow.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        layout_noData = findViewById(R.id.view_noData);

        // The id must be read from the arguments before the detail request below, or a recreated
        // fragment would request with an empty id; a missing key gives "".
        if (getArguments() != null) {
            goodsId = getArguments().getString(ExtraUtil.EXTRA_goodsId, "");
        }
        //数据请求
        DataFromServer.getProductDetail(getCommonViewOpt(), getHandler(), getContext(), goodsId, this);
    }

    /**
     * Builds the page address from the image directory in detailInfo, so it can only run after
     * SUCC has parsed the detail.
     */
    private void initWebView() {
        String url = "http://img.shop.example/page/goodsItemImg?imgDir=" + detailInfo.getImgFontPath();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Runs once the detail is parsed. It picks the first format as the default selection, shows
     * the name, the price for the user type and the stock, starts the slideshow, then fills the
     * popup lists and loads the web page.
     */
    private void setData() {
        // With a null or empty format list the spec fields keep their empty defaults and the
        // selected-spec label is left unchanged.
        if (detailInfo.getFormatName() != null && detailInfo.getFormatName().size() > 0) {
            guigeId = detailInfo.getFormatName().get(0).getId();
            selGuige = detailInfo.getFormatName().get(0).getFormatName();
            tv_selSpecification.setText("已选" + selGuige);
            imgSelGuige = detailInfo.getFormatName().get(0).getImg();
            price_selGuige = detailInfo.getFormatName().get(0).getPrice();
        }
        tv_proName.setText(detailInfo.getGoodsInfo().getName());
        // User type 2 sees the leader price and any other type sees the member price; buy-now
        // picks the order price the same way.
        if (AppUserInfo.getInstance().getType() == 2) {
            tv_price.setText("¥" + detailInfo.getLeaderPrice());
        } else {
            tv_price.setText("¥" + detailInfo.getMemberPrice());
        }
        tv_count.setText("库存:" + detailInfo.getGoodsInfo().getNum() + "件");
        // Example: four image paths give "1/4"; with no paths the label is left as it is.
        if (detailInfo.getShowImgPath() != null) {
            tv_photoIndex.setText("1/" + detailInfo.getShowImgPath().length);
        }
        slide_photo.setUrlLoading(new SlideShowView_normal.UrlLoading() {
            @Override
            public String[] loading() {
                // The slideshow reads its image URLs through this callback, which is set before
                // init() is called.
                return detailInfo.getShowImgPath();
            }
        });
        // Auto-scroll interval in milliseconds, three seconds.
        slide_photo.setTimeInterval(3000);//设置自动滚动时间间隔
        slide_photo.init();
        slide_photo.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (detailInfo.getShowImgPath() != null) {
                    // Positions start at 0, so position 2 of four images shows "3/4".
                    tv_photoIndex.setText(String.format("%d/%d", position + 1, detailInfo.getShowImgPath().length));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // addAll appends to the existing lists rather than replacing them.
        parameterList.addAll(detailInfo.getGoodsParametric());
        // The format list may be null, so it is checked before it is copied.
        if (detailInfo.getFormatName() != null) {
            guigeList.addAll(detailInfo.getFormatName());
        }
        // Loaded last, once detailInfo is set.
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addShopcart:
                // A logged-out user is sent to login and the method returns without sending a
                // request; the same check guards buy-now and the cart link.
                if (!AppUserInfo.getInstance().getLogin()) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The default spec chosen in setData and the current buy_num are sent; the result
                // reaches OnRunFinish under nReq_Add.
                Data2Server.add2ShopCart(getCommonViewOpt(), getHandler(), getContext(), goodsId, guigeId, buy_num, nReq_Add, this);
                break;
            case R.id.btn_buy: {
                if (!AppUserInfo.getInstance().getLogin()) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // buyNowInfo is built from the current selection without a server call; the order
                // screen receives it directly.
                buyNowInfo.setGoodsId(goodsId);
                buyNowInfo.setGoodsPriceId(guigeId);
                buyNowInfo.setNum(buy_num);
                buyNowInfo.setName(detailInfo.getGoodsInfo().getName());
                buyNowInfo.setFormatName(selGuige);
                buyNowInfo.setImg(imgSelGuige);
                // The price is the displayed one, chosen by user type in the same way.
                if (AppUserInfo.getInstance().getType() == 2) {
                    buyNowInfo.setPrice(detailInfo.getLeaderPrice());
                } else {
                    buyNowInfo.setPrice(detailInfo.getMemberPrice());
                }
                Intent intent = new Intent(v.getContext(), OrderConfirmActivity.class);
                // The order screen receives a one-item JSON array, and "from" marks the request as
                // coming from the product detail.
                intent.putExtra("shopCartList", convertList2Json(buyNowInfo));
                intent.putExtra("from", "pro_detail");
                startActivity(intent);
                break;
            }
            case R.id.img_goTop:
                // Scrolls the detail content back to the top.
                sc.scrollTo(0, 0);
                break;
            case R.id.layout_goShopCart: {//购物车
                if (!AppUserInfo.getInstance().getLogin()) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                // Opens MainActivity with fragment_index 2 instead of starting a cart screen here.
                intent.putExtra("fragment_index", 2);
                v.getContext().startActivity(intent);
                break;
            }
            case R.id.layout_parame://产品参数
                // A new popup is built on every tap from the current parameterList.
                popupWindowParam = new ProductParamePopupWindow(v.getContext(), parameterList);
                popupWindowParam.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                popupWindowParam.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(getActivity(), 1f);
                    }
                });
                // The background is dimmed to 0.6 and the host is zoomed in while a popup shows;
                // the dismiss listener zooms back out and restores alpha 1. The spec popup below
                // follows the same pattern.
                Common.backgroundAlpha(getActivity(), 0.6f);
                popupWindowParam.show(v);
                parentActivity.ZoomIn();
                break;
            case R.id.layout_share:
                showPopupWindow(v);
                break;
            case R.id.layout_specification://产品规格
                // This fragment is passed as the add-to-cart listener, so a choice made in the
                // popup arrives in onAdd2ShopCart.
                popupWindowGuige = new ProductGuigePopupWindow(false, guigeList, getActivity(), this);
                popupWindowGuige.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                popupWindowGuige.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(getActivity(), 1f);
                    }
                });
                Common.backgroundAlpha(getActivity(), 0.6f);
                popupWindowGuige.showPopupWindow(v);
                parentActivity.ZoomIn();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the single item in a list and serializes it with Gson, giving a JSON array of one
     * object.
     */
    private String convertList2Json(ShopCartProductInfo info) {
        List<ShopCartProductInfo> list = new ArrayList<ShopCartProductInfo>();
        list.add(info);
        Gson gson = new Gson();// 新建一个gson对象
        return gson.toJson(list);
    }

    /**
     * Only a successful add posts a message. Other successful codes post nothing, and every
     * failure posts ERROR.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReq_Add) {
                Common.sendMessage(getHandler(), strRet, RetStatus.ADD_SHOPCART_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    /**
     * Maps request codes to message codes: the detail (1) posts SUCC and nReq_Share posts
     * GET_SHARE_SUCC.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == 1) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
            }else if (nReqCode == nReq_Share){
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_SHARE_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void onAdd2ShopCart(String guigeId, String num) {
        // buy_num is set before the request so ADD_SHOPCART_SUCC adds the chosen count. The spec
        // id from the window is sent, and the guigeId field is left unchanged.
        buy_num = num;
        // This fragment is passed as the listener, so the result comes back through OnRunFinish
        // under nReq_Add.
        Data2Server.add2ShopCart(getCommonViewOpt(), getHandler(), getContext(), goodsId, guigeId, num, nReq_Add, Fragment_product_part1.this);
    }

    public void showPopupWindow(View view){
        // Does nothing until GET_SHARE_SUCC has filled info with a URL.
        if (info != null && info.getUrl()!=null) {
            // Without WeChat installed only a toast appears and no window is built.
            if (!Common.isWechatAvaliable(view.getContext())){
                ToastUtil.showLongToast(view.getContext(), "请先安装微信");
            }else {
                // The share info is set only when the window is first created, so later taps show
                // the info from that first tap.
                if (shareWindow == null){
                    shareWindow = new SharePopupWindow(getActivity(), getHandler(),true);
                    shareWindow.setShareInfo(info);  //传入分享内容
                }
                shareWindow.showPopupWindow(view);  //展示窗口
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                }
                break;
            default:
                break;
        }
    }

    protected void onNewIntent(Intent intent) {
        getActivity().setIntent(intent);
        mShareManager.setHandleIntent(intent, this);
    }
}
