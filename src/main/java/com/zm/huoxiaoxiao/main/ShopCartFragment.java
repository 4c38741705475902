/*
 * Runs the shopping cart screen: it loads the cart, lets the user select, resize, delete and check
 * out items, and keeps the totals and the bottom badge count up to date. Each user action sends a
 * request through Data2Server or DataFromServer with a request code. On success, OnRunFinish or
 * OnDataFromServerFinish posts a matching RetStatus message to the fragment's handler, and
 * dispatchHandler applies the change to mList and the views. optInfo and numChange carry which
 * item and value a reply applies to. Selection, counts and ids are recomputed from mList by the
 * helper methods before they are used.
 */
package com.zm.huoxiaoxiao.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragment;
import com.zm.huoxiaoxiao.bean.ShopCartInfoL;
import com.zm.huoxiaoxiao.bean.ShopCartListInfo;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.me.order.OrderConfirmActivity;
import com.zm.huoxiaoxiao.main.shopcart.ShopCartProductAdapter;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.pullableview.PullableSwipeMenuListView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;
import com.zm.huoxiaoxiao.widget.qrefresh.RefreshHandler;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenu;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuCreator;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuItem;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class ShopCartFragment extends BaseFragment implements ShopCartProductAdapter.OnSubItemOptListener, DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    private PullableSwipeMenuListView lv_shopCart;
    private ShopCartProductAdapter adapter;
    /**
     * Backing list shared with the adapter, so changing it and calling notifyDataSetChanged
     * updates the rows. An item whose isSelected is "2" counts as selected and one whose
     * isSelected is "1" counts as not selected.
     */
    private List<ShopCartProductInfo> mList = new ArrayList<>();
    private ShopCartInfoL shopCartInfo;
    private TextView tv_totalPrice;
    private TextView tv_settle;
    private TextView tv_remove;
    private View layout_edit;
    private TextView tv_edit;
    private View layout_selAll;
    /**
     * Mirrors the select-all icon. SELECT_ALL_SUCC uses it to decide which way to set every row.
     */
    private boolean bSelectAll = false;
    private QRefreshLayout refreshLayout;
    /**
     * Each request carries one of these codes, and the finish callbacks match on it to choose the
     * RetStatus message to post.
     */
    private final int nReq_GetList = 1;
    private final int nReq_GetBaseinfo = 2;
    private final int nReq_Delete = 3;
    private final int nReq_Select = 4;
    private final int nReq_Add = 5;
    private final int nReq_Sub = 6;
    private final int nReq_Confirm = 7;
    private final int nReq_SelAll = 8;
    private final int nReq_NumChange = 9;
    private final int nReq_Remove_Sel = 10;
    private View layout_noResult;
    private ImageView img_noData;
    private TextView tv_noResult;
    private View layout_shopcart_list;
    /**
     * Comma-joined goodsPriceIds of the selected items, rebuilt by getSelIds.
     */
    private String select_ids = "";
    private ShopCartProductInfo optInfo;
    /**
     * Rebuilt from mList by getSelectList, and holds the same item objects.
     */
    private List<ShopCartProductInfo> selList = new ArrayList<>();
    private String total_price = "";
    /**
     * Sum of quantities of the selected items, not a count of rows. For example, rows with num 2
     * and 3 give 5.
     */
    private int select_count = 0;
    /**
     * New quantity from onNumChange, written into the matching item only after CHANGE_NUM_SUCC.
     */
    private String numChange = "";
    private TextView tv_shopCartNum;
    /**
     * Total quantity across the whole cart, persisted through PreferenceHelper by
     * updateShopCartNum.
     */
    private int num_shopCart = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the cart every time the fragment resumes. The badge below first shows the
        // stored count, and the reply updates it later.
        getDataFromServer();
        num_shopCart = PreferenceHelper.getShopCartNum(getContext(), 0);
        // The badge caps its text, so 120 shows "99+" while 99 shows "99".
        if (num_shopCart > 99) {
            tv_shopCartNum.setText("99+");
        } else {
            tv_shopCartNum.setText(String.valueOf(num_shopCart));
        }
    }

    /**
     * The reply arrives in OnDataFromServerFinish with nReq_GetList.
     */
    private void getDataFromServer() {
        //获取购物车信息
        DataFromServer.getShopCarList(getCommonViewOpt(), getHandler(), getContext(), nReq_GetList, this);
    }

    /**
     * Saves the count first so other screens that read the preference see the same number as the
     * badge.
     */
    private void updateShopCartNum() {
        PreferenceHelper.setShopCartNum(num_shopCart, getContext());
        if (num_shopCart > 99) {
            tv_shopCartNum.setText("99+");
        } else {
            tv_shopCartNum.setText(String.valueOf(num_shopCart));
        }
    }

    /**
     * getTotalPrice also rebuilds selList and select_count, so it must run before the select_count
     * checks further down.
     */
    private void updateShopCartInfo() {
        //更新购物车页面的信息，包括总金额，已选择的商品数量，购物车的总数量
        tv_totalPrice.setText("合计：¥ " + getTotalPrice());
        if (select_count > 99) {
            tv_settle.setText("去结算(99+)");
        } else {
            tv_settle.setText("去结算(" + select_count + ")");
        }

        updateShopCartNum();

        // The icon turns on only when the selected quantity equals the cart total and is non-zero.
        // For example, 5 of 5 turns it on, while 3 of 5 or 0 of 0 turns it off. If select_count
        // exceeds num_shopCart, the icon and flag are left as they are.
        if (select_count != 0 && select_count >= num_shopCart) {
            if (select_count != 0 && select_count == num_shopCart) {
                ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_sel);
                bSelectAll = true;
            }
        } else {
            ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_nor);
            bSelectAll = false;
        }

    }

    private void getSelectList() {
        //获取当前已选商品的列表
        selList.clear();
        select_count = 0;
        for (ShopCartProductInfo info : mList) {
            if (info.getIsSelected().equals("2")) {
                selList.add(info);
                // A row with num "3" adds 3 here. The value is parsed by Common.parseInt.
                select_count = select_count + Common.parseInt(info.getNum());
            }
        }
    }

    private void getAllNum() {
        //获取购物车中商品的总数
        num_shopCart = 0;
        for (ShopCartProductInfo info : mList) {
            // Adds the quantity of every row, selected or not.
            num_shopCart = num_shopCart + Common.parseInt(info.getNum());
        }
    }

    /**
     * For example, selected ids 11 and 12 give "11,12". With nothing selected the result is "".
     */
    private void getSelIds() {
        //获取已选择的商品的ID
        select_ids = "";
        for (ShopCartProductInfo info : mList) {
            if (info.getIsSelected().equals("2")) {
                select_ids = select_ids + info.getGoodsPriceId() + ",";
            }
        }
        if (select_ids.endsWith(",")) {
            select_ids = select_ids.substring(0, select_ids.length() - 1);
        }
    }

    private String getTotalPrice() {
        // Rebuilding the selection here means selList and select_count always match the returned
        // total.
        getSelectList();

        total_price = Common.calculateTotalPrice(selList);
        return total_price;
    }

    /**
     * Reads con.cookie from the reply JSON and stores it as the session only when it is non-null
     * and non-empty.
     */
    private void reSetCookie(String strData) {
        //重新设置cookie
        String strCon = DataConvert.getJsonStr(strData, "con");
        String cookie = DataConvert.getJsonStr(strCon, "cookie");

        if (cookie != null && !cookie.isEmpty()) {
            PreferenceHelper.setSession(cookie, getContext());
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Each case runs on the handler after a callback has confirmed success, so local state
        // changes only for requests the server accepted.
        switch (msg.what) {
            // A failed fetch (its msg is shown by the shared handler) still ends a pull-to-refresh.
            case RetStatus.ERROR:
                refreshLayout.refreshComplete();
                break;
            //删除购物车的商品后
            case RetStatus.DELETE_SHOPCART_SUCC:
                String strData = msg.getData().getString("ret");
                reSetCookie(strData);
                ToastUtil.showLongToast(getContext(), "删除成功！");
                // The count drops by optInfo's quantity before the row is removed, so it still
                // matches the remaining rows.
                num_shopCart = num_shopCart - Common.parseInt(optInfo.getNum());
                mList.remove(optInfo);
                adapter.notifyDataSetChanged();
                updateShopCartInfo();
                break;
            //商品合计价格变化后
            case RetStatus.SHOPCART_BASEINFO_SUCC:
                String strCartInfo = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                // The reply is kept in shopCartInfo, but the total shown is recomputed from the
                // selected rows in mList.
                shopCartInfo = DataConvert.handlerJson(strCartInfo, ShopCartInfoL.class);
                tv_totalPrice.setText("合计：¥ " + getTotalPrice());
                break;
            //选择/取消选择商品后
            case RetStatus.SELECT_SHOPCART_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);
                // The matching row's flag is flipped from its current value rather than set to the
                // requested value, so it relies on the list still matching the state at request
                // time.
                for (ShopCartProductInfo info : mList) {
                    if (info.getGoodsPriceId().equals(optInfo.getGoodsPriceId())) {
                        if (info.getIsSelected().equals("1")) {
                            info.setIsSelected("2");
                        } else {
                            info.setIsSelected("1");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateShopCartInfo();
                break;
            //点击全选后
            case RetStatus.SELECT_ALL_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);
                // bSelectAll was already flipped by the select-all click before the request, so
                // here it says which way to set every row.
                for (ShopCartProductInfo info : mList) {
                    if (bSelectAll) {
                        if (info.getIsSelected().equals("1")) {
                            info.setIsSelected("2");
                        }
                    } else {
                        if (info.getIsSelected().equals("2")) {
                            info.setIsSelected("1");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateShopCartInfo();
                break;
            //商品数量修改后
            case RetStatus.CHANGE_NUM_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);
                for (ShopCartProductInfo info : mList) {
                    if (info.getGoodsPriceId().equals(optInfo.getGoodsPriceId())) {
                        //更改购物车中保存的商品数量
                        info.setNum(numChange);
                    }
                }
                // The total is recomputed from all rows because the reply changed a quantity by an
                // arbitrary amount.
                getAllNum();
                updateShopCartNum();
                updateShopCartInfo();
                adapter.notifyDataSetChanged();
                break;
            //获取购物车列表后
            case RetStatus.SHOP_CART_LIST_SUCC:
                refreshLayout.refreshComplete();
                // Does the same cookie handling as reSetCookie, inline.
                strData = msg.getData().getString("ret");
                String strCon = DataConvert.getJsonStr(strData, "con");
                String cookie = DataConvert.getJsonStr(strCon, "cookie");
                if (cookie != null && !cookie.isEmpty()) {
                    PreferenceHelper.setSession(cookie, getContext());
                }
                ShopCartListInfo shopCartList = DataConvert.handlerJson(strCon, ShopCartListInfo.class);
                mList.clear();
                mList.addAll(shopCartList.getListInfo());
                // Runs before the select-all check below, which then sets the icon and flag again
                // from the rows themselves.
                updateShopCartInfo();
                adapter.notifyDataSetChanged();
                //根据购物车列表中商品的isSelected字段确定"全选"字段的状态
                //先全选
                if (mList.size() > 0) {
                    layout_noResult.setVisibility(View.GONE);
                    layout_shopcart_list.setVisibility(View.VISIBLE);
                    bSelectAll = true;
                    ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_sel);
                    for (ShopCartProductInfo info : mList) {
                        if (info.getIsSelected().equals("1")) {
                            ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_nor);
                            bSelectAll = false;
                            break;
                        }
                    }
                } else {
                    // An empty cart hides the list and shows the empty-cart message and image
                    // instead.
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("购物车是空的，赶紧去购物吧~");
                    layout_shopcart_list.setVisibility(View.GONE);
                    img_noData.setVisibility(View.VISIBLE);
                    img_noData.setImageResource(R.mipmap.no_shopcart);
                }
                break;
            case RetStatus.SHOPCART_ITEM_ADD_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);
                // Only the total count moves by one here. No row in mList is changed.
                num_shopCart++;
                updateShopCartInfo();
                break;
            case RetStatus.SHOPCART_ITEM_SUB_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);
                num_shopCart--;
                updateShopCartInfo();
                break;
            case RetStatus.CONFIRM_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);

                // The selection is read at reply time, and the selected rows go to
                // OrderConfirmActivity as a JSON string, with their summed quantity passed as
                // selNum.
                getSelectList();
                if (selList.size() > 0) {
                    Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                    intent.putExtra("shopCartList", convertList2Json(selList));
                    intent.putExtra("from", "shopcart");
                    intent.putExtra("selNum", select_count);
                    startActivity(intent);
                } else {
                    ToastUtil.showLongToast(getContext(), "您还没有选择购物车商品呢");
                }
                break;
            case RetStatus.REMOVE_SELECT_SUCC:
                strData = msg.getData().getString("ret");
                reSetCookie(strData);
                getSelectList();
                // Removes every selected row in one step after the batch delete succeeds.
                mList.removeAll(selList);
                adapter.notifyDataSetChanged();
                // The total is recounted from the rows left before the badge, selection and sums
                // are refreshed.
                getAllNum();
                updateShopCartInfo();
                // With nothing selected left, select-all is forced off, since updateShopCartInfo
                // only turns it on for a non-zero match.
                if (select_count == 0) {
                    ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_nor);
                    bSelectAll = false;
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    /**
     * Gives each row one red delete action a fifth of the screen wide. For example, a 1080 px wide
     * screen gives 216 px.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu parent) {
                // 获取屏幕的宽度
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int screenWidth = metrics.widthPixels;

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(screenWidth / 5);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                //set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                //add to menu
                parent.addMenuItem(deleteItem);

            }
        };
        lv_shopCart.setMenuCreator(mCreator);
        lv_shopCart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // optInfo holds one item for delete, select and quantity changes, and
                // DELETE_SHOPCART_SUCC, SELECT_SHOPCART_SUCC and CHANGE_NUM_SUCC act on it. A reply
                // is applied to whichever item was set here most recently.
                optInfo = mList.get(position);
                // Deletes by goodsPriceId. The row leaves mList only when DELETE_SHOPCART_SUCC
                // arrives.
                Data2Server.deleteShopCart(getCommonViewOpt(), getHandler(), getContext(), optInfo.getGoodsPriceId(), nReq_Delete, ShopCartFragment.this);
            }
        });
    }

    private String convertList2Json(List<ShopCartProductInfo> list) {
        // Gson turns the list into a string so it can travel as an Intent extra.
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    @Override
    protected void initView(View view) {
        //购物车为空时显示的图片
        img_noData = (ImageView) findViewById(R.id.img_nodata);

        //设置底部导航栏的购物车的显示数量
        num_shopCart = PreferenceHelper.getShopCartNum(getContext(), 0);
        // Looked up in the host activity's layout rather than the fragment's, because the badge
        // sits on the bottom navigation.
        tv_shopCartNum = getActivity().findViewById(R.id.tv_countShopCart);

        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = (TextView) findViewById(R.id.tv_noResult);

        layout_shopcart_list = findViewById(R.id.layout_shopcart_list);
        lv_shopCart = (PullableSwipeMenuListView) findViewById(R.id.lv_shopcart);
        // The adapter receives mList itself and this fragment as its listener for select and
        // quantity callbacks.
        adapter = new ShopCartProductAdapter(view.getContext(), mList, this);
        lv_shopCart.setAdapter(adapter);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_settle = (TextView) findViewById(R.id.tv_settle);
        tv_remove = (TextView) findViewById(R.id.tv_remove);

        layout_edit = findViewById(R.id.layout_edit);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of tv_remove is the edit-mode state: edit mode shows the remove
                // button and hides settle and total.
                if (tv_remove.getVisibility() == View.GONE) {
                    tv_edit.setText("完成");

                    tv_remove.setVisibility(View.VISIBLE);

                    tv_settle.setVisibility(View.GONE);
                    tv_totalPrice.setVisibility(View.GONE);
                } else {
                    tv_edit.setText("编辑");

                    tv_remove.setVisibility(View.GONE);

                    tv_settle.setVisibility(View.VISIBLE);
                    tv_totalPrice.setVisibility(View.VISIBLE);
                    // Leaving edit mode recomputes the total and counts, so the restored views
                    // show current values.
                    updateShopCartInfo();
                }

            }
        });
        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select_ids is rebuilt at click time. With nothing selected, an empty string is
                // sent.
                getSelIds();
                Data2Server.deleteShopCart(getCommonViewOpt(), getHandler(), getContext(), select_ids, nReq_Remove_Sel, ShopCartFragment.this);
            }
        });

        tv_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is confirmed first, and moving to OrderConfirmActivity is decided in
                // CONFIRM_SUCC from the selection at that moment.
                Data2Server.confirmOrder(getCommonViewOpt(), getHandler(), getContext(), nReq_Confirm, ShopCartFragment.this);
            }
        });

        layout_selAll = findViewById(R.id.layout_selAll);
        layout_selAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and flag flip at once, before the server replies. "2" asks for all rows
                // selected and "1" for none.
                if (!bSelectAll) {
                    ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_sel);
                    bSelectAll = true;
                } else {
                    ((ImageView) layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_nor);
                    bSelectAll = false;
                }
                Data2Server.selectAll(getCommonViewOpt(), getHandler(), getContext(), bSelectAll ? "2" : "1", nReq_SelAll, ShopCartFragment.this);
            }
        });

        refreshLayout = (QRefreshLayout) findViewById(R.id.refresh_view);
        // Only pull-to-refresh is used, and it reloads the whole list.
        refreshLayout.setLoadMoreEnable(false);

        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                getDataFromServer();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
            }
        });
        initSwipeMenu();
        getDataFromServer();

    }

    @Override
    public void onSel(ShopCartProductInfo info, boolean bSel) {

        // optInfo records this item so that SELECT_SHOPCART_SUCC can find the row to flip.
        optInfo = info;
        if (bSel) {
            // "2" selects and "1" deselects; the list itself changes only in SELECT_SHOPCART_SUCC
            // after success.
            Data2Server.setSelectState(getHandler(), getContext(), info.getGoodsPriceId(), "2", nReq_Select, this);
        } else {
            Data2Server.setSelectState(getHandler(), getContext(), info.getGoodsPriceId(), "1", nReq_Select, this);
        }
    }

    @Override
    public void onAdd(ShopCartProductInfo shopCartProductInfo, String number) {
        String goodsID = shopCartProductInfo.getGoodsId();
        String guigeId = shopCartProductInfo.getGoodsPriceId();
        // Sends a change of "1" for this goods and price id pair. The number argument is not part
        // of the request.
        Data2Server.addSubShopCart(getCommonViewOpt(), getHandler(), getContext(), goodsID, guigeId, "1", nReq_Add, this);

    }

    @Override
    public void onSub(ShopCartProductInfo shopCartProductInfo, String number) {
        String goodsID = shopCartProductInfo.getGoodsId();
        String guigeId = shopCartProductInfo.getGoodsPriceId();
        // Sends a change of "-1". On success, SHOPCART_ITEM_SUB_SUCC lowers the total by one.
        Data2Server.addSubShopCart(getCommonViewOpt(), getHandler(), getContext(), goodsID, guigeId, "-1", nReq_Sub, this);
    }

    @Override
    public void onNumChange(ShopCartProductInfo info, String number) {
        optInfo = info;
        numChange = number;
        String goodsID = info.getGoodsId();
        String guigeId = info.getGoodsPriceId();
        // The request carries the difference from the stored quantity. For example, num 2 changed
        // to "5" sends "3", and changed to "1" sends "-1". An equal value sends nothing, although
        // numChange and optInfo are still updated.
        int num_Change = Common.parseInt(number) - Common.parseInt(info.getNum());
        if (num_Change != 0) {
            Data2Server.add2ShopCart(getCommonViewOpt(), getHandler(), getContext(), goodsID, guigeId, String.valueOf(num_Change), nReq_NumChange, this);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Only successful replies post a message, and an unrecognized request code posts ERROR. A
        // failed reply posts nothing from here.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReq_Delete) {
                Common.sendMessage(getHandler(), strRet, RetStatus.DELETE_SHOPCART_SUCC);
            } else if (nReqCode == nReq_Select) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SELECT_SHOPCART_SUCC);
            } else if (nReqCode == nReq_Add) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SHOPCART_ITEM_ADD_SUCC);
            } else if (nReqCode == nReq_Sub) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SHOPCART_ITEM_SUB_SUCC);
            } else if (nReqCode == nReq_NumChange) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CHANGE_NUM_SUCC);
            } else if (nReqCode == nReq_Confirm) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_SUCC);
            } else if (nReqCode == nReq_SelAll) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SELECT_ALL_SUCC);
            } else if (nReqCode == nReq_Remove_Sel) {
                Common.sendMessage(getHandler(), strRet, RetStatus.REMOVE_SELECT_SUCC);
            } else {
                Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
            }
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // The list and base-info codes each map to their own success message.
            if (nReqCode == nReq_GetList) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SHOP_CART_LIST_SUCC);
            }
            if (nReqCode == nReq_GetBaseinfo) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SHOPCART_BASEINFO_SUCC);
            }
        } else {
            // Any failed fetch, whatever its request code, posts ERROR.
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
}
