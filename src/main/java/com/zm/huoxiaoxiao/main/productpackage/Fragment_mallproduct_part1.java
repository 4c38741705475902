/*
 * Shows one mall product so it can be added to a product package. initView wires up the views and
 * requests the product detail for goodsId. OnDataFromServerFinish turns the reply into a handler
 * message, and on SUCC dispatchHandler parses it into detailInfo and fills the slideshow, labels,
 * parameter and format lists, and web view. An add, from the button or from the format popup,
 * records the unit price and quantity and sends a request; on success calculateAllPrice adds that
 * amount to a running package total kept by PreferenceHelper. The parameter and format clicks open
 * popups that dim the activity until they are dismissed.
 */
package com.zm.huoxiaoxiao.main.productpackage;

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

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseListFragment;
import com.zm.huoxiaoxiao.bean.GoodsDetailInfo;
import com.zm.huoxiaoxiao.bean.GoodsFormat;
import com.zm.huoxiaoxiao.bean.GoodsParametric;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.home.PullUpToLoadMore;
import com.zm.huoxiaoxiao.main.home.product.guige.ProductGuigePopupWindow;
import com.zm.huoxiaoxiao.main.home.product.parame.ProductParamePopupWindow;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.SlideShowView_normal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Fragment_mallproduct_part1 extends BaseListFragment implements View.OnClickListener,
        Data2Server.OnRunFinishListener,
        DataFromServer.OnDataFromServerFinishListener,
        ProductGuigePopupWindow.OnAdd2ShopCartListener{

    private View view_noData;
    private SlideShowView_normal slide_photo;
    private TextView tv_photoIndex;
    private TextView tv_proName, tv_price, tv_count, tv_selSpecification;
    private View goTop;
    private View layout_specification, layout_goShopcart, layout_parame;
    private ProductParamePopupWindow popupWindowParam;
    private ProductGuigePopupWindow popupWindowGuige;
    /**
     * Filled from the detail reply in setData and passed to the format popup.
     */
    private List<GoodsFormat> guigeList = new ArrayList<>();
    /**
     * Filled from the detail reply in setData and passed to the parameter popup.
     */
    private List<GoodsParametric> parameterList = new ArrayList<>();
    /**
     * The host activity, cast in initView. Its ZoomIn and ZoomOut are called in pairs around each
     * popup.
     */
    private MallDragProductDetailActivity parentActivity;
    private WebView webView;
    private ScrollView sc;
    private PullUpToLoadMore ptlm;
    /**
     * Null until the first successful detail reply. The add button reads its member price.
     */
    private GoodsDetailInfo detailInfo;
    private String goodsId = "";       //商品id
    private String buy_num = "1";      //购买数量
    /**
     * setData sets this to the first format's id. It stays "" if the product has no formats.
     */
    private String guigeId = "";       //规格ID
    private final int nReq_Add = 1;    //添加产品包
    private final int nReq_Buy = 2;    //立即购买
    private Button btn_addProductPackage;

    /**
     * These prices are kept as decimal strings and combined through BigDecimal. initView reloads
     * allPrice from preferences.
     */
    private String allPrice = "0.00" , curPrice = "0.00", singlePrice = "0.00";            //产品包总价  //当前产品总价//单件产品价格

    /**
     * The system uses the no-argument constructor when it recreates the fragment. goodsId then
     * comes back from the arguments.
     */
    public Fragment_mallproduct_part1(){
    }

    /**
     * 计算总的价格
     */
    private void calculateAllPrice()
    {
        // curPrice is the unit price combined with the quantity that was just added.
        curPrice = Common.calculateTotalPrice(singlePrice, buy_num);
        BigDecimal price_all = new BigDecimal(allPrice);
        BigDecimal price_cur = new BigDecimal(curPrice);
        // BigDecimal adds exact decimals; for example "12.50" plus "25.00" gives "37.50", with no
        // binary rounding.
        allPrice = price_all.add(price_cur).toString();
        PreferenceHelper.setProPackagePrice(allPrice, getContext());
        // Resets the quantity, so a later add from the button sends a quantity of 1 unless the
        // format popup sets another.
        buy_num = "1";
    }

    public Fragment_mallproduct_part1(String id) {
        goodsId = id;
        // Kept in the arguments as well, which the system hands back to a fragment it recreates.
        Bundle args = new Bundle();
        args.putString(ExtraUtil.EXTRA_goodsId, id);
        setArguments(args);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what)
        {
            case RetStatus.ERROR:
            {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("fragment_index", 3);
            }
            break;
            case RetStatus.SUCC:
            {
                view_noData.setVisibility(View.GONE);
                sc.setVisibility(View.VISIBLE);
                // The reply's "con" member holds the detail object.
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                detailInfo = DataConvert.handlerJson(con, GoodsDetailInfo.class);
                setData();
            }
            break;
            case RetStatus.ADD_SHOPCART_SUCC:
            {
                ToastUtil.showLongToast(getContext(), "加入产品包成功");
                // This runs only after the server confirms the add, so the saved total grows only
                // for adds that succeeded.
                calculateAllPrice();
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mallproduct_part1;
    }

    @Override
    protected void initView(View view) {
        // The host must be a MallDragProductDetailActivity, or this cast throws
        // ClassCastException.
        parentActivity = (MallDragProductDetailActivity)getActivity();

        // Starting from the saved total lets adds from several product pages build up one package
        // total.
        allPrice = PreferenceHelper.getProPackagePrice(getContext(), "0.00");

        view_noData = findViewById(R.id.view_noData);
        tv_proName = (TextView)findViewById(R.id.tv_name);
        tv_price = (TextView)findViewById(R.id.tv_price);

        tv_count = (TextView)findViewById(R.id.tv_count);
        goTop = findViewById(R.id.img_goTop);
        layout_specification = findViewById(R.id.layout_specification);
        layout_parame = findViewById(R.id.layout_parame);
        layout_parame.setOnClickListener(this);
        layout_specification.setOnClickListener(this);

        tv_photoIndex = (TextView)findViewById(R.id.tv_photoIndex);
        slide_photo = (SlideShowView_normal)findViewById(R.id.slide_photo);
        ptlm = (PullUpToLoadMore) findViewById(R.id.ptlm);
        tv_selSpecification = (TextView)findViewById(R.id.tv_selSpecification);
        goTop.setOnClickListener(this);
        btn_addProductPackage = (Button)findViewById(R.id.btn_addProductPackage);
        btn_addProductPackage.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.webview);
        sc = (ScrollView)findViewById(R.id.sc);

        // The id in the arguments overrides the constructor's value. A missing key gives "".
        if (getArguments() != null) {
            goodsId = getArguments().getString(ExtraUtil.EXTRA_goodsId, "");
        }
        // The reply comes back through OnDataFromServerFinish, because this fragment is passed as
        // the listener.
        DataFromServer.getProductDetail(getCommonViewOpt(),getHandler(), getContext(), goodsId, this);
    }

    private void setData()
    {
        // The first format is preselected, so adding from the button works without opening the
        // format popup.
        if(detailInfo.getFormatName() != null && detailInfo.getFormatName().size() > 0) {
            guigeId = detailInfo.getFormatName().get(0).getId();
            tv_selSpecification.setText("已选" + detailInfo.getFormatName().get(0).getFormatName());
        }
        tv_proName.setText(detailInfo.getGoodsInfo().getName());
        tv_price.setText("¥" + detailInfo.getMemberPrice());
        tv_count.setText("库存:" + detailInfo.getGoodsInfo().getNum() + "件");
        // The "1/N" counter is set only when there is an image array.
        if(detailInfo.getShowImgPath() != null)
            tv_photoIndex.setText("1/" + detailInfo.getShowImgPath().length);
        // The slideshow gets its URLs through this callback, so the callback must be set before
        // init().
        slide_photo.setUrlLoading(new SlideShowView_normal.UrlLoading() {
            @Override
            public String[] loading() {
                return detailInfo.getShowImgPath();
            }
        });

        slide_photo.setTimeInterval(3000);
        slide_photo.init();
        slide_photo.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(detailInfo.getShowImgPath() != null)
                    tv_photoIndex.setText(String.format("%d/%d", position + 1, detailInfo.getShowImgPath().length));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // addAll needs a non-null collection here. It appends to whatever the list already holds.
        parameterList.addAll(detailInfo.getGoodsParametric());
        if(detailInfo.getFormatName() != null)
            guigeList.addAll(detailInfo.getFormatName());

        // The web view is loaded last, because its URL uses a field of detailInfo.
        initWebView();

    }


    private void initWebView()
    {
        String url = "http://img.mall.example/page/goodsItemImg?imgDir=" + detailInfo.getImgFontPath();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url) ;
                return true ;
            }

        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_addProductPackage:
            {
                // The unit price is stored before the request so that calculateAllPrice can use it
                // when the success message arrives. The quantity is buy_num, which is "1" at this
                // point.
                singlePrice = detailInfo.getMemberPrice();
                Data2Server.add2PackageCart(getCommonViewOpt(), getHandler(),getContext(),goodsId, guigeId, buy_num, nReq_Add, this);
            }
            break;
            case R.id.img_goTop:
            {
                // Scrolls the product ScrollView back to its top.
                sc.scrollTo(0, 0);
            }
            break;
            case R.id.layout_parame:
            {
                popupWindowParam = new ProductParamePopupWindow(v.getContext(), parameterList);
                popupWindowParam.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                popupWindowParam.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(Fragment_mallproduct_part1.this.getActivity(), 1f);
                    }
                });
                // The activity is dimmed before the popup shows. The dismiss listener restores
                // full alpha and calls ZoomOut to match the ZoomIn below.
                Common.backgroundAlpha(getActivity(), 0.6f);
                popupWindowParam.show(v);
                parentActivity.ZoomIn();
            }
            break;
            case R.id.layout_specification:
            {
                // Passing this as the listener makes the popup report the chosen format and count
                // through onAdd2ShopCart.
                popupWindowGuige = new ProductGuigePopupWindow(true, guigeList, getActivity(), this);
                popupWindowGuige.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                popupWindowGuige.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(Fragment_mallproduct_part1.this.getActivity(), 1f);
                    }
                });
                Common.backgroundAlpha(getActivity(), 0.6f);
                popupWindowGuige.showPopupWindow(v);
                parentActivity.ZoomIn();
            }
            break;
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // On success only nReq_Add posts a message, and other request codes post nothing. Any
        // failure posts ERROR.
        if(DataConvert.getSucessFlag(strRet)) {
            switch (nReqCode)
            {
                case nReq_Add:
                {
                    Common.sendMessage(getHandler(), strRet, RetStatus.ADD_SHOPCART_SUCC);
                }
                break;
            }
        }
        else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if(DataConvert.getSucessFlag(strRet)) {
            // Posting to the handler moves the parsing and the view updates into dispatchHandler.
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        }
        else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
    }

    @Override
    public void onAdd2ShopCart(String guigeId, String num) {
        // The unit price comes from the format picked in the popup. The parameter guigeId hides
        // the field, so the preselected guigeId is left unchanged.
        singlePrice = popupWindowGuige.getSelGuigePrice();
        // calculateAllPrice uses this quantity once the add succeeds and then resets it to "1".
        buy_num = num;
        Data2Server.add2PackageCart(getCommonViewOpt(), getHandler(),getContext(),goodsId, guigeId, num, nReq_Add, this);
    }
}
