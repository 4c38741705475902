/*
 * Shows a grid of products fetched page by page, with a popup to filter them by category, a search
 * entry and a cart-count badge in the host activity. initView wires the views, then requests the
 * category list and page 1 of products. Every server reply arrives in OnDataFromServerFinish, is
 * tagged by its request code and posted to the handler, and dispatchHandler then updates the lists
 * and views. nCurrentPage and sortId are shared state: requests read them when sent, and
 * dispatchHandler reads nCurrentPage when a reply arrives to decide whether to replace the list or
 * append to it.
 */
package com.zm.huoxiaoxiao.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragment;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.GoodsInfo;
import com.zm.huoxiaoxiao.bean.GoodsListInfo;
import com.zm.huoxiaoxiao.bean.ProSortInfo;
import com.zm.huoxiaoxiao.bean.ProSortListInfo;
import com.zm.huoxiaoxiao.common.ClassifyPopupWindow;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.home.SearchProductActivity;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;
import com.zm.huoxiaoxiao.main.home.product.HomeProductAdapter;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.NoScrollGridView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;
import com.zm.huoxiaoxiao.widget.qrefresh.RefreshHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists products, optionally filtered by category. Server callbacks reach OnDataFromServerFinish,
 * which forwards them to the handler as message codes GET_PRODUCT_CLASSIFY_SUCC, PRODUCT_LIST_SUCC,
 * GET_SHOPCART_NUM_SUCC or ERROR, and dispatchHandler then updates the views.
 */
public class ClassifyFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
    private View layout_sort;
    private View line_sort;
    private ImageView img_nodata, imgSort;
    private TextView tv_noMore, tv_shopCartNum, tv_all, tv_noResult;
    private View layout_search, layout_noResult;
    //刷新layout
    private QRefreshLayout refreshLayout;

    private NoScrollGridView gv_product;
    private boolean isShowSort = false;

    /**
     * Filled by the category reply and handed to a new popup on every tap of layout_sort, so the
     * popup gets whatever categories have arrived by then.
     */
    private List<ProSortInfo> sortList = new ArrayList<ProSortInfo>();
    /**
     * Backing list of the grid adapter; it is only changed in place with clear and addAll, each
     * time followed by notifyDataSetChanged.
     */
    private List<GoodsInfo> productList = new ArrayList<GoodsInfo>();
    private HomeProductAdapter productAdapter;
    /**
     * Request codes sent with each request and matched in OnDataFromServerFinish to choose the
     * message code, so they must stay distinct.
     */
    private final int nReq_classify = 1;
    private final int nReq_productList = 2;
    private final int nReq_shopCartNum = 3;

    private ClassifyPopupWindow sortPopwindow;
    /**
     * Category filter sent with each product request; a refresh resets it to empty, and a popup
     * selection sets it to the chosen id.
     */
    private String sortId = "";
    /**
     * One-based page to request; page 1 replaces productList, and higher pages append to it.
     */
    private int nCurrentPage = 1;

    private boolean isLoadMore = false, bCanLoadMore = true;
    private int num_shopCart = 0;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.ERROR:
                // A failed request (its msg already toasted by CommonViewOpt) ends both indicators,
                // and a failed load-more gives back the page it advanced to, so it is asked again.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                // Example: a load-more moves the page from 2 to 3; if that request fails, the page
                // drops back to 2, while a failed page-1 request leaves it at 1.
                if (nCurrentPage > 1)
                    nCurrentPage--;
                break;
            case RetStatus.PRODUCT_LIST_SUCC:// 商品列表数据获取成功
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                String strData = msg.getData().getString("ret");
                GoodsListInfo listInfo = DataConvert.handlerJson(strData, GoodsListInfo.class);
                // Page 1 with no items shows the no-result view with a fixed message and image in
                // place of the grid; a later empty page keeps the grid and appends nothing.
                if (nCurrentPage == 1 && listInfo.getListInfo().size() == 0) {
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("\u6ca1\u6709\u5546\u54c1\u4e86");
                    gv_product.setVisibility(View.GONE);
                    img_nodata.setImageResource(R.mipmap.no_goods);
                } else {
                    layout_noResult.setVisibility(View.GONE);
                    gv_product.setVisibility(View.VISIBLE);
                    // Clearing only on page 1 means a refresh or category change replaces the
                    // list, while page 3 after pages 1 and 2 adds its items after theirs.
                    if (nCurrentPage == 1)
                        productList.clear();

                    if (nCurrentPage != 1 && listInfo.getListInfo().size() == 0) {
                    }
                    productList.addAll(listInfo.getListInfo());
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case RetStatus.GET_PRODUCT_CLASSIFY_SUCC:
                strData = msg.getData().getString("ret");
                ProSortListInfo info = DataConvert.handlerJson(strData, ProSortListInfo.class);
                // The whole category list is replaced by the new reply, so repeated replies do not
                // pile up duplicates.
                sortList.clear();
                sortList.addAll(info.getListInfo());
                break;
            case RetStatus.GET_SHOPCART_NUM_SUCC:
                String ret = msg.getData().getString("ret");
                // The count sits in the "num" field of the reply's "con" object; updateShopCartNum
                // then reloads num_shopCart from preferences before drawing the badge.
                String con = DataConvert.getJsonStr(ret, "con");
                String num = DataConvert.getJsonStr(con, "num");
                num_shopCart = Common.parseInt(num);
                updateShopCartNum();
                break;
        }
    }

    // 获取商品列表
    private void getDataFromServer() {
        // Asks for page nCurrentPage under the current sortId; the reply comes back through
        // OnDataFromServerFinish tagged nReq_productList.
        DataFromServer.getProductListBySort(getCommonViewOpt(), getHandler(), getContext(), nCurrentPage, sortId, nReq_productList, this);
    }

    // 获取商品分类
    private void getSortFromServer() {
        // The category request gets no CommonViewOpt, unlike the product requests.
        DataFromServer.getProductCategory(getHandler(), getContext(), nReq_classify, this);
    }

    // 通过分类id获取商品列表
    private void getProductListBySort() {
        // Same request as getDataFromServer; it is used after a category is picked in the popup,
        // once the page has been reset to 1.
        DataFromServer.getProductListBySort(getCommonViewOpt(), getHandler(), getContext(), nCurrentPage, sortId, nReq_productList, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initView(View view) {
        img_nodata = (ImageView) findViewById(R.id.img_nodata);
        line_sort = findViewById(R.id.line_sort);
        // The badge lives in the host activity's layout, so it is looked up through getActivity
        // rather than in this fragment's view.
        tv_shopCartNum = getActivity().findViewById(R.id.tv_countShopCart);
        layout_search = findViewById(R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchProductActivity.class);
                startActivity(intent);
            }
        });
        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = (TextView) findViewById(R.id.tv_noResult);
        tv_all = (TextView) findViewById(R.id.tv_all);
        layout_sort = findViewById(R.id.layout_sort);
        imgSort = (ImageView) findViewById(R.id.img_sort);
        layout_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, from the sortList as it is at that moment.
                sortPopwindow = new ClassifyPopupWindow(v.getContext(), sortList);
                sortPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // This runs on every dismissal; a reload from page 1 happens only when the
                        // popup reports a non-empty selected id, and otherwise no request is sent.
                        sortId = sortPopwindow.getSelSortId();
                        if (!sortId.equals("") && (sortId != null) && (!sortId.isEmpty())) {
                            tv_all.setText(sortPopwindow.getSelSortName());
                            nCurrentPage = 1;
                            getProductListBySort();
                        }
                        imgSort.setImageResource(R.mipmap.up_icon);
                    }
                });
                // The arrow shows the down icon while the popup is open, and onDismiss sets it
                // back to the up icon.
                imgSort.setImageResource(R.mipmap.down_icon);
                sortPopwindow.show(line_sort);
            }
        });
        gv_product = (NoScrollGridView) findViewById(R.id.gv_product);
        productAdapter = new HomeProductAdapter(view.getContext(), productList);
        gv_product.setAdapter(productAdapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), DragProductDetailActivity.class);
                // The position indexes productList directly, since the adapter was built over that
                // list.
                intent.putExtra(ExtraUtil.EXTRA_goodsId, productList.get(position).getId());
                startActivity(intent);
            }
        });
        // initRefresh must run before the requests, because dispatchHandler calls refreshLayout on
        // every product reply and on every error.
        initRefresh();
        getSortFromServer();
        getDataFromServer();
    }

    private void updateShopCartNum() {
        // The count comes from PreferenceHelper and defaults to 0; above 99 the badge shows "99+",
        // so 120 shows "99+" and 42 shows "42". When the user is not logged in, the badge is
        // hidden.
        num_shopCart = PreferenceHelper.getShopCartNum(getContext(), 0);
        if (AppUserInfo.getInstance().getLogin()) {
            if (num_shopCart > 99)
                tv_shopCartNum.setText("99+");
            else
                tv_shopCartNum.setText(String.valueOf(num_shopCart));
        } else
            tv_shopCartNum.setVisibility(View.GONE);
    }

    private void initRefresh() {
        refreshLayout = (QRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Pull-to-refresh drops the category filter, resets the category label and loads
                // page 1 without a filter.
                nCurrentPage = 1;
                sortId = "";
                tv_all.setText("\u5168\u90e8\u5206\u7c7b");
                getDataFromServer();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The page advances before the request, so if the request fails the ERROR branch
                // steps it back.
                isLoadMore = bCanLoadMore;
                ++nCurrentPage;
                if (bCanLoadMore)
                    getDataFromServer();
            }
        });
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Failed responses are sent as ERROR, which ends the refresh and load-more indicators.
        if (DataConvert.getSucessFlag(strRet)) {
            // A successful reply is forwarded only for the three known request codes; a success
            // with any other code sends no message.
            if (nReqCode == nReq_classify)
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_PRODUCT_CLASSIFY_SUCC);
            else if (nReqCode == nReq_productList)
                Common.sendMessage(getHandler(), strRet, RetStatus.PRODUCT_LIST_SUCC);
            else if (nReqCode == nReq_shopCartNum)
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_SHOPCART_NUM_SUCC);
        } else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);

    }
}
