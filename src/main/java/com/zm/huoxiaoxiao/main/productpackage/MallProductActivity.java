/*
 * Lists shop products in a grid with pull-to-refresh and load-more, filtered by a category picked
 * from a popup or by a search term from the keyboard. Every server request reports back through
 * OnDataFromServerFinish, which turns the request code and success flag into a Message.
 * dispatchHandler then fills the category list or pages product results into productList. The
 * shared fields nCurrentPage, sortId and bSearch choose what the next load-more asks for. Tapping
 * a product opens the drag detail screen with its id, and the OK button opens the package screen
 * with the uid received at launch.
 */
package com.zm.huoxiaoxiao.main.productpackage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.GoodsInfo;
import com.zm.huoxiaoxiao.bean.GoodsListInfo;
import com.zm.huoxiaoxiao.bean.ProSortInfo;
import com.zm.huoxiaoxiao.bean.ProSortListInfo;
import com.zm.huoxiaoxiao.common.ClassifyPopupWindow;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.home.product.ProductAdapter;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.pullableview.PullableGridView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;
import com.zm.huoxiaoxiao.widget.qrefresh.RefreshHandler;

import java.util.ArrayList;
import java.util.List;

public class MallProductActivity extends BaseNoTitleActionBar
        implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    @BindView(R.id.gv_product)
    PullableGridView gv_product;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @BindView(R.id.layout_sort)
    View layout_sort;
    @BindView(R.id.img_sort)
    ImageView img_sort;
    @BindView(R.id.layout_noResult)
    View layout_noResult;
    @BindView(R.id.tv_noResult)
    TextView tv_noResult;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.refresh_view)
    QRefreshLayout refreshLayout;
    /**
     * Replaced with a new instance on every click of the sort area; the dismiss listener reads the
     * choice back from it.
     */
    private ClassifyPopupWindow sortPopWindow;
    @BindView(R.id.line_sort)
    View line_sort;
    @BindView(R.id.img_nodata)
    ImageView img_nodata;
    /**
     * 分类列表
     */
    private List<ProSortInfo> sortList = new ArrayList<>();
    /**
     * The list the adapter draws from; it is cleared and refilled in place, and
     * notifyDataSetChanged is called afterwards so the grid shows the change.
     */
    private List<GoodsInfo> productList = new ArrayList<>();
    private ProductAdapter productAdapter;
    @BindView(R.id.tv_all)
    TextView tv_all;

    /**
     * Request codes map to message types: nReq_classify posts GET_PRODUCT_CLASSIFY_SUCC and
     * nReq_productList posts PRODUCT_LIST_SUCC (what=5 when it fails).
     */
    private final int nReq_classify = 1;
    private final int nReq_productList = 2;
    /**
     * An empty sortId is passed to the list request for "all categories", as refresh sets it to ""
     * together with the "全部分类" label.
     */
    private String sortId = "";
    private String uid = "";
    private String priceAll = "0.00";//累计金额
    /**
     * Page number sent with the next list request; it restarts at 1 for refresh, a new category or
     * a new search, and load-more raises it.
     */
    private int nCurrentPage = 1;
    /**
     * Set on each load-more from bCanLoadMore but read nowhere in this class.
     */
    private boolean isLoadMore = false;
    /**
     * True while the grid shows search results, so load-more asks for the search's next page.
     */
    private boolean bSearch = false;
    private boolean bCanLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_product);
        setTitle(R.string.title_activity_mall_product);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // 可上拉加载
        refreshLayout.setLoadMoreEnable(true);

        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Refresh drops any category or search: label, sortId, page and search flag are
                // all reset before both the categories and page 1 are requested.
                tv_all.setText("全部分类");
                sortId = "";
                nCurrentPage = 1;
                bSearch = false;
                getDataFromServer();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The request is sent only while bCanLoadMore is true. After a search the next
                // page of that search is asked for.
                isLoadMore = bCanLoadMore;
                // The page goes up before the request, and case 5 in dispatchHandler takes it back
                // down if that page fails.
                nCurrentPage++;
                if (true == bCanLoadMore) {

                    if (bSearch) {
                        doSearch();
                    } else {
                        getDataFromServer();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The total is read again from preferences on every resume, so a value stored while
        // another screen was in front shows up on return.
        priceAll = PreferenceHelper.getProPackagePrice(this, "0.00");
        tv_totalPrice.setText("合计：¥" + priceAll);
    }

    private void init() {
        uid = getIntent().getStringExtra("uid");
        // The adapter holds this same list object, which is why the code below changes productList
        // in place and never reassigns it.
        productAdapter = new ProductAdapter(MallProductActivity.this, productList);
        gv_product.setAdapter(productAdapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), MallDragProductDetailActivity.class);
                // The position indexes productList directly, so the grid must be showing exactly
                // that list.
                intent.putExtra(ExtraUtil.EXTRA_goodsId, productList.get(position).getId());
                startActivity(intent);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ProductPackageActivity.class);
                // The uid received at launch is passed on unchanged.
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        layout_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built from the current sortList on each click. The list stays
                // empty until the category reply (GET_PRODUCT_CLASSIFY_SUCC) has arrived.
                sortPopWindow = new ClassifyPopupWindow(v.getContext(), sortList);
                sortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        img_sort.setImageResource(R.mipmap.up_icon);
                        String selSortId = sortPopWindow.getSelSortId();
                        // An empty selection returns without reloading, and sortId keeps the
                        // category shown.
                        if (selSortId.equals("") || selSortId == null || selSortId.isEmpty()) {
                            return;
                        }
                        sortId = selSortId;
                        tv_all.setText(sortPopWindow.getSelSortName());
                        nCurrentPage = 1;
                        bSearch = false;
                        getProductListBySort();
                    }
                });
                img_sort.setImageResource(R.mipmap.down_icon);
                sortPopWindow.show(line_sort);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides the search key, action id UNSPECIFIED is also accepted, so a plain Enter
                // from the editor starts a search too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // 处理事件
                    nCurrentPage = 1;
                    bSearch = true;
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the search text empties the grid at once; results come back only
                // when a search is sent.
                productList.clear();
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Points at the same view ButterKnife already bound to this field, since both use
        // R.id.tv_totalPrice.
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        priceAll = PreferenceHelper.getProPackagePrice(this, "0.00");
        tv_totalPrice.setText("合计：¥" + priceAll);
        initRefresh();
        // The first load sends both requests with page 1 and an empty sortId.
        getDataFromServer();
    }

    /**
     * 根据分类id进行查询产品列表
     */
    private void getProductListBySort() {
        // Uses request code nReq_productList, so the reply lands in the same PRODUCT_LIST_SUCC
        // branch as the unfiltered list.
        DataFromServer.getProductListBySort(this.getCommonViewOpt(), getHandler(), MallProductActivity.this, nCurrentPage, sortId, nReq_productList, this);
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // The current edit text is sent as the key each time, so load-more after a search repeats
        // the text currently typed in the box.
        String key = et_search.getText().toString();
        // A new search starts from page 1 (set by the caller); load-more asks for later pages.
        DataFromServer.searchProduct(this.getCommonViewOpt(), getHandler(), MallProductActivity.this, nCurrentPage, key, nReq_productList, this);
    }

    private void getDataFromServer() {
        // The two requests go out together with different request codes; OnDataFromServerFinish
        // sorts their replies by that code.
        DataFromServer.getProductCategory(getHandler(), MallProductActivity.this, nReq_classify, this);
        DataFromServer.getProductListBySort(this.getCommonViewOpt(), getHandler(), MallProductActivity.this, nCurrentPage, sortId, nReq_productList, this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // A failed product list stops both indicators. Only a load-more asks for a page above
            // 1, so that page is given back to be asked for again.
            case 5:
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                // Example: a load-more raises the page from 2 to 3, the request fails, and the
                // page goes back to 2, so the next load-more asks for 3 again.
                if (nCurrentPage > 1) {
                    nCurrentPage--;
                }
                break;
            case RetStatus.PRODUCT_LIST_SUCC: {
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                String strData = msg.getData().getString("ret");
                GoodsListInfo listInfo = DataConvert.handlerJson(strData, GoodsListInfo.class);
                // An empty first page hides the grid and shows the no-goods panel; the break skips
                // clearing, so the old entries stay in productList while the grid is hidden.
                if (nCurrentPage == 1 && listInfo.getListInfo().size() == 0) {
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("没有商品了");
                    gv_product.setVisibility(View.GONE);
                    img_nodata.setImageResource(R.mipmap.no_goods);
                    break;
                }

                layout_noResult.setVisibility(View.GONE);
                gv_product.setVisibility(View.VISIBLE);
                // Page 1 replaces the list, and any later page is appended: page 1 with 10 items,
                // then page 2 with 10, leaves 20 in the grid.
                if (nCurrentPage == 1) {
                    productList.clear();
                }

                if (nCurrentPage != 1) {
                    if (listInfo.getListInfo().size() == 0) {
                    }

                }

                // An empty later page adds nothing, and nCurrentPage keeps its raised value.
                productList.addAll(listInfo.getListInfo());
                productAdapter.notifyDataSetChanged();
            }
            break;
            case RetStatus.GET_PRODUCT_CLASSIFY_SUCC: {
                String strData = msg.getData().getString("ret");
                ProSortListInfo info = DataConvert.handlerJson(strData, ProSortListInfo.class);
                // The category list is filled in place, so a popup opened after this reply shows
                // the categories.
                this.sortList.clear();
                this.sortList.addAll(info.getListInfo());
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Neither request made in this class goes through this callback; it only turns the success
        // flag into one of two message types.
        if (DataConvert.getSucessFlag(strRet)) {
            // Success posts SUCC and failure ERROR. Both fall to the default branch of
            // dispatchHandler.
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);

        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // A successful reply with any other request code posts nothing.
            if (nReqCode == nReq_classify) {
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_PRODUCT_CLASSIFY_SUCC);
            } else if (nReqCode == nReq_productList) {
                Common.sendMessage(getHandler(), strRet, RetStatus.PRODUCT_LIST_SUCC);
            }
        } else {
            // A failure of either request posts ERROR, whose msg the shared handler shows; a
            // failed product list also posts what=5.
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
            // The extra what=5 message lets dispatchHandler stop the refresh and load-more
            // indicators and roll back the page after a failed list request.
            if (nReqCode == nReq_productList) {
                Common.sendMessage(getHandler(), strRet, 5);
            }
        }
    }
}
