/*
 * Shows the home tab: a rotating ad banner, a paged product grid with pull-to-refresh and
 * load-more, and the cart badge. Each server call goes out through DataFromServer with a request
 * code and this fragment as listener. OnDataFromServerFinish turns each reply into a handler
 * message, and dispatchHandler updates the views from it. nCurrentPage is shared between the
 * refresh callbacks and the product-list reply, and decides whether a reply replaces mList or
 * extends it; the grid adapter is built on mList. For a logged-out user a token request must
 * finish before the banner and products are requested.
 */
package com.zm.huoxiaoxiao.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragment;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.GoodsInfo;
import com.zm.huoxiaoxiao.bean.GoodsListInfo;
import com.zm.huoxiaoxiao.bean.SwoingInfo;
import com.zm.huoxiaoxiao.bean.SwoingList;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.home.MyScrollView;
import com.zm.huoxiaoxiao.main.home.SearchProductActivity;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;
import com.zm.huoxiaoxiao.main.home.product.GroupBuyProductActivity;
import com.zm.huoxiaoxiao.main.home.product.HomeProductAdapter;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.NoScrollGridView;
import com.zm.huoxiaoxiao.widget.SlideShowView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;
import com.zm.huoxiaoxiao.widget.qrefresh.RefreshHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener{

    private View layout_search;
    private TextView tv_shopCartNum;
    private SlideShowView slideShowView_ad;
    private View layout_groupBuy;
    private QRefreshLayout refreshLayout;
    private NoScrollGridView gv_product;
    /**
     * Given to the grid adapter in initView. dispatchHandler clears it on page 1 and appends to it
     * on later pages, and calls adapter.notifyDataSetChanged after each change. Item clicks index
     * it by grid position.
     */
    private List<GoodsInfo> mList = new ArrayList<GoodsInfo>();
    /**
     * Ad entries handed to the banner. Each banner reply is appended to the entries already held.
     */
    private List<SwoingInfo> swoingList = new ArrayList<SwoingInfo>();
    private HomeProductAdapter adapter;
    /**
     * Request codes for server replies. OnDataFromServerFinish maps them to handler messages: 1 to
     * IMG_INDEX_SUCC, 2 to PRODUCT_LIST_SUCC, 3 to GET_SHOPCART_NUM_SUCC, and 0 to
     * GET_ACCESS_TOKEN_SUCC. Every failed reply goes out as ERROR, which ends the refresh and
     * load-more indicators.
     */
    private int nReq_swoing = 1;
    private int nReq_proList = 2;
    private int nReq_shopCartNum = 3;
    private int nReqAccessToken = 0;
    /**
     * Page asked for by the next product call. It starts at 1, rises on load-more, returns to 1 on
     * refresh, and drops back one step when a later page fails.
     */
    private int nCurrentPage = 1;
    /**
     * Passed to the refresh layout once in initRefresh; nothing in this class changes it
     * afterwards.
     */
    private boolean bCanLoadMore = true;
    /**
     * Last cart count read from preferences or from a cart reply.
     */
    private int num_shopCart = 0;
    private ImageView img_noData;
    private View layout_noResult;
    private TextView tv_noResult;
    private MyScrollView sc;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * 判断首页Fragment是否可见
     * @param isVisibleToUser true为可见，false为不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-reads the stored cart count each time the fragment becomes visible to the user, so
        // the badge matches what the preferences now hold.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateShopCartNum();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { //如果对用户可见
            // Showing the tab again scrolls the page back to the top.
            sc.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShopCartNum();
        // Re-initialises the shared view helper's product-detail dialog on every resume; initView
        // does the same on first creation.
        getCommonViewOpt().initGoProDetailDlg(true, getContext());
    }

    /**
     * Shows the badge only for a logged-in user and reads the count from preferences, with 0 as
     * the default. The text is capped: a count of 150 shows "99+", while a count of 99 shows "99".
     */
    private void updateShopCartNum(){
        if (!AppUserInfo.getInstance().getLogin()) {
            tv_shopCartNum.setVisibility(View.GONE);
        } else {
            tv_shopCartNum.setVisibility(View.VISIBLE);
            num_shopCart = PreferenceHelper.getShopCartNum(getContext(), 0);
            if (num_shopCart > 99) {
                tv_shopCartNum.setText("99+");
            } else {
                tv_shopCartNum.setText(String.valueOf(num_shopCart));
            }
        }
    }

    /**
     * Binds the empty-state views and connects the refresh layout to the product request. Both
     * callbacks set nCurrentPage before they call getDataFromServer.
     */
    private void initRefresh(){
        img_noData = (ImageView) findViewById(R.id.img_nodata);
        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = (TextView) findViewById(R.id.tv_noResult);
        refreshLayout = (QRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setLoadMoreEnable(bCanLoadMore);
        refreshLayout.setRefreshHandler(new RefreshHandler() {

            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Pull-to-refresh restarts at page 1. PRODUCT_LIST_SUCC then clears the list before
                // adding the reply.
                nCurrentPage = 1;
                getDataFromServer();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The page is advanced before the request, so PRODUCT_LIST_SUCC sees the page it
                // asked for.
                nCurrentPage++;
                getDataFromServer();
            }
        });
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Runs for each message that OnDataFromServerFinish sends. The raw reply JSON travels in
        // the message's bundle under the key "ret".
        switch (msg.what) {
            case RetStatus.ERROR: {
                // A failed request (its msg already toasted by CommonViewOpt) ends both indicators,
                // and a failed load-more gives back the page it advanced to, so it is asked again.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                // Example: load-more raised the page from 2 to 3 and failed, so the page drops
                // back to 2. A failed page-1 request stays at 1.
                if (nCurrentPage > 1) {
                    nCurrentPage--;
                }
                break;
            }
            case RetStatus.IMG_INDEX_SUCC: {
                //获取轮播广告后更新滚动图片
                String strData = msg.getData().getString("ret");
                SwoingList listInfo = DataConvert.handlerJson(strData, SwoingList.class);
                // The whole accumulated list then goes to the banner through setSwoingData.
                swoingList.addAll(listInfo.getListInfo());
                setSwoingData();
                break;
            }
            case RetStatus.PRODUCT_LIST_SUCC: {
                // One product call serves both refresh and load-more, so both indicators are ended
                // whichever one started it.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                String strData = msg.getData().getString("ret");
                GoodsListInfo listInfo = DataConvert.handlerJson(strData, GoodsListInfo.class);
                // An empty first page shows the empty-state text and hides the grid and
                // img_noData. mList is not touched in this case.
                if (nCurrentPage == 1 && listInfo.getListInfo().size() == 0) {
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("暂时没有商品");
                    gv_product.setVisibility(View.GONE);
                    img_noData.setVisibility(View.GONE);
                    break;
                }
                layout_noResult.setVisibility(View.GONE);
                gv_product.setVisibility(View.VISIBLE);
                // Page 1 replaces the list and returns the scroll to the top. Later pages are
                // appended below the items already shown.
                if (nCurrentPage == 1) {
                    mList.clear();
                    sc.smoothScrollTo(0, 0);

                }
                if (nCurrentPage != 1 && listInfo.getListInfo().size() == 0) {

                }
                mList.addAll(listInfo.getListInfo());
                adapter.notifyDataSetChanged();
                break;
            }
            case RetStatus.GET_SHOPCART_NUM_SUCC: {
                String strData = msg.getData().getString("ret");
                // The count sits at con.num in the reply. It is parsed to an int and stored in
                // preferences, which is where updateShopCartNum and the activity's own badge read
                // it.
                String strContent = DataConvert.getJsonStr(strData, "con");
                String num = DataConvert.getJsonStr(strContent, "num");
                num_shopCart = Common.parseInt(num);
                PreferenceHelper.setShopCartNum(num_shopCart, getContext());
                updateShopCartNum();
                break;
            }
            case RetStatus.GET_ACCESS_TOKEN_SUCC: {
                //获取一个接口对接令牌
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                PreferenceHelper.setAccessToken(con, getContext());
                DataFromServer.getindexImg(getHandler(), getContext(), nReq_swoing, this);
                getDataFromServer();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // The badge belongs to the hosting activity's layout, not this fragment's, so it is looked
        // up through getActivity().
        tv_shopCartNum = getActivity().findViewById(R.id.tv_countShopCart);
        sc = (MyScrollView) findViewById(R.id.sc);
        sc.smoothScrollTo(0, 0);
        layout_search = findViewById(R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            //搜索商品
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchProductActivity.class);
                startActivity(intent);
            }
        });
        slideShowView_ad = (SlideShowView) findViewById(R.id.slideShowView_ad);
        gv_product = (NoScrollGridView) findViewById(R.id.gv_product);
        // The adapter is given mList itself; dispatchHandler changes mList and then calls
        // notifyDataSetChanged.
        adapter = new HomeProductAdapter(getContext(), mList);
        gv_product.setAdapter(adapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //进入到商品详情
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), DragProductDetailActivity.class);
                // The position indexes mList, so the grid's items and mList must stay in the same
                // order.
                intent.putExtra(ExtraUtil.EXTRA_goodsId, mList.get(position).getId());
                startActivity(intent);
            }
        });
        layout_groupBuy = findViewById(R.id.layout_groupBuy);
        layout_groupBuy.setOnClickListener(new View.OnClickListener() {
            //跳转到团购列表
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GroupBuyProductActivity.class);
                startActivity(intent);
            }
        });
        // initRefresh runs before any request, so refreshLayout exists by the time a reply ends
        // its indicators in dispatchHandler.
        initRefresh();
        // A logged-out user needs a token before any data request. GET_ACCESS_TOKEN_SUCC continues
        // the loading once it arrives.
        if (!AppUserInfo.getInstance().getLogin()) {
            //获取令牌
            DataFromServer.getAuth(getHandler(), getContext(), Common4Server.appkey, Common4Server.appsecret, nReqAccessToken, HomeFragment.this);
        } else {
            updateShopCartNum();
            DataFromServer.getindexImg(getHandler(), getContext(), nReq_swoing, this);
            getDataFromServer();
        }
        getCommonViewOpt().initGoProDetailDlg(true, getContext());
    }

    /**
     * Requests the product page held in nCurrentPage, so every caller must set that page first.
     * The reply returns under nReq_proList.
     */
    private void getDataFromServer(){
        DataFromServer.getHomeProductList(getCommonViewOpt(), getHandler(), getContext(), nCurrentPage, nReq_proList, this);
    }

    /**
     * 获取数据成功后更新滚动图片
     */
    private void setSwoingData() {
        // The banner is stopped before its list is replaced and started again afterwards. It is
        // also made visible once data arrives.
        if (slideShowView_ad != null) {
            slideShowView_ad.setVisibility(View.VISIBLE);
            slideShowView_ad.stopPlay();
            slideShowView_ad.setADInfoList(swoingList);
            slideShowView_ad.startPlay();
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // A reply is checked for its success flag first. Token code 0 is tested on its own, and
        // because it differs from 1, 2 and 3 no reply produces two messages.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqAccessToken) {
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_ACCESS_TOKEN_SUCC);
            }
            if (nReqCode == nReq_swoing) {
                Common.sendMessage(getHandler(), strRet, RetStatus.IMG_INDEX_SUCC);
            } else if (nReqCode == nReq_proList) {
                Common.sendMessage(getHandler(), strRet, RetStatus.PRODUCT_LIST_SUCC);
            } else if (nReqCode == nReq_shopCartNum) {
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_SHOPCART_NUM_SUCC);
            }
        }else{
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
}
