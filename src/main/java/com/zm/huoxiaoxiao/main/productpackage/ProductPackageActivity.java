/*
 * Lists the products in the user's product package, lets the user select rows, change quantities
 * and settle them into an order. The initial list comes from DataFromServer and returns through
 * OnDataFromServerFinish. User actions arrive from adapter callbacks and click listeners and are
 * sent through Data2Server with a request code; OnRunFinish turns each code into a RetStatus
 * message. dispatchHandler then updates mList, the adapter and the total price. A row's selection
 * flag is the string "2" when selected and "1" when not. Settling runs a minimum-price check
 * first, then confirms the order and opens OrderConfirmActivity with the selected rows as JSON.
 */
package com.zm.huoxiaoxiao.main.productpackage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseActionBarActivity;
import com.zm.huoxiaoxiao.bean.GoodsBagListInfo;
import com.zm.huoxiaoxiao.bean.ShopCartInfoL;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.me.order.OrderConfirmActivity;
import com.zm.huoxiaoxiao.main.shopcart.ShopCartProductAdapter;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.pullableview.PullableSwipeMenuListView;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenu;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuCreator;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuItem;
import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class ProductPackageActivity extends BaseActionBarActivity implements
		Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener, ShopCartProductAdapter.OnSubItemOptListener
{
	@BindView(R.id.layout_pro_package_list)
	View layout_prckagelist;
	@BindView(R.id.lv_main)
	PullableSwipeMenuListView lv_main;
	@BindView(R.id.layout_noResult)
	View layout_noResult;
	@BindView(R.id.tv_noResult)
	TextView tv_noResult;
	@BindView(R.id.layout_selAll)
	View layout_selAll;
	@BindView(R.id.tv_totalPrice)
	TextView tv_totalPrice;
	@BindView(R.id.tv_settle)
	TextView tv_settle;
	@BindView(R.id.img_nodata)
	ImageView img_nodata;
	
	private ShopCartProductAdapter adapter;
	/**
	 * Rows shown by the adapter, which holds this same list, so every change must be followed by
	 * notifyDataSetChanged; rows are only appended, on SUCC.
	 */
	private List<ShopCartProductInfo> mList = new ArrayList<>();
	/**
	 * Mirrors the select-all icon: derived from the rows on load, and toggled on click before the
	 * server has answered.
	 */
	private boolean bSelectAll = false;
	/**
	 * Request codes handed to Data2Server and returned to OnRunFinish, which maps each code it
	 * knows to a RetStatus message.
	 */
	private final int nReq_GetList = 1;
	private final int nReq_GetBaseinfo = 2;
	private final int nReq_Delete = 3;
	private final int nReq_Select = 4;
	private final int nReq_Add = 5;
	private final int nReq_Sub = 6;
	private final int nReq_SelectAll = 7;
	private final int nReq_Confirm = 8;
	private final int nReq_NumChange = 9;
	private final int nReq_checkMinPrice = 10;
	
	private ShopCartInfoL shopCartInfo;
	private String select_ids = "";
	
	/**
	 * Rebuilds selList from rows flagged "2"; it clears first so repeated calls never duplicate
	 * entries.
	 */
	private void getSelectList()
	{
		selList.clear();
		for(ShopCartProductInfo info : mList)
		{
			if(info.getIsSelected().equals("2"))
			{
				selList.add(info);
			}
		}
	}
	
	private String total_price = "";
	private List<ShopCartProductInfo> selList = new ArrayList<>();

	/**
	 * Refreshes selList before summing, so the total covers only currently selected rows; the
	 * result is also kept in total_price.
	 */
	private String getTotalPrice()
	{
		getSelectList();
		total_price = Common.calculateTotalPrice(selList);
		return total_price;
	}
	
	/**
	 * Shows the selected total and also stores it in preferences as the package price.
	 */
	private void updateShopCartInfo()
	{           
		tv_totalPrice.setText("合计：¥ " + getTotalPrice());
		PreferenceHelper.setProPackagePrice(getTotalPrice(), this);
	}
	
	@Override
	public void dispatchHandler(Message msg)
	{
		// Replies posted by OnRunFinish and OnDataFromServerFinish land here; the raw response
		// text is under the "ret" key of the message data.
		switch(msg.what)
		{
			case RetStatus.ERROR:
				new Intent(ProductPackageActivity.this, MainActivity.class).putExtra("fragment_index", 3);
				
				break;
			case RetStatus.SUCC:
				String strData = msg.getData().getString("ret");
				// The payload sits under "con"; a non-empty "cookie" inside it replaces the stored
				// session.
				String con = DataConvert.getJsonStr(strData, "con");
				
				// 写入cookie
				String cookie = DataConvert.getJsonStr(con, "cookie");
				if(cookie != null && !cookie.isEmpty())
					PreferenceHelper.setSession(cookie, this);
				
				GoodsBagListInfo listInfo = DataConvert.handlerJson(con, GoodsBagListInfo.class);	

				// An empty reply only shows the placeholder and leaves the total label untouched.
				if(listInfo.getListInfo().size() > 0)
				{
					mList.addAll(listInfo.getListInfo());
					layout_noResult.setVisibility(View.GONE);
					layout_prckagelist.setVisibility(View.VISIBLE);
					updateShopCartInfo();
					adapter.notifyDataSetChanged();
				}
				else
				{
					layout_noResult.setVisibility(View.VISIBLE);
					tv_noResult.setText("产品包还没有商品哦！");
					img_nodata.setImageResource(R.mipmap.no_shopcart);
					layout_prckagelist.setVisibility(View.GONE);
				}
		
				// Select-all starts true and drops to false at the first row flagged "1". For
				// example, flags "2","2","1" give select_nor and false; an empty list keeps it
				// true.
				bSelectAll = true;
				((ImageView)layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_sel);
				for(ShopCartProductInfo info : mList)
				{
					if(info.getIsSelected().equals("1"))
					{
						((ImageView)layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_nor);
						bSelectAll = false;
						break;
					}
				}
				
				break;
			case RetStatus.SELECT_SUCC:
				// optInfo was set by onSel; each row whose goodsPriceId matches has its flag
				// flipped between "1" and "2".
				for(ShopCartProductInfo info : mList)
				{
					if(info.getGoodsPriceId().equals(optInfo.getGoodsPriceId()))
					{
						if(info.getIsSelected().equals("1"))
						{
							info.setIsSelected("2");
						}
						else
							info.setIsSelected("1");
					}
				}
				adapter.notifyDataSetChanged();
				updateShopCartInfo();
				break;
			case RetStatus.SELECT_ALL_SUCC:
				// bSelectAll was already toggled by the click, so true turns every "1" into "2"
				// and false turns every "2" into "1".
				for(ShopCartProductInfo info : mList)
				{
					if(bSelectAll)
					{
						if(info.getIsSelected().equals("1"))
							info.setIsSelected("2");
					}
					else
					{
						if(info.getIsSelected().equals("2"))
							info.setIsSelected("1");
					}
				}

				adapter.notifyDataSetChanged();
				updateShopCartInfo();
				break;
			// Only the total is recomputed here; the rows' quantities are not changed.
			case RetStatus.EDIT_NUM_SUCC:
				updateShopCartInfo();
				break;
			case RetStatus.SHOPCART_BASEINFO_SUCC:
				String strGetInfo = msg.getData().getString("ret");
				String conInfo = DataConvert.getJsonStr(strGetInfo, "con");
				// Stores the base info and refreshes the total label without writing it to
				// preferences.
				shopCartInfo = DataConvert.handlerJson(conInfo, ShopCartInfoL.class);
				tv_totalPrice.setText("合计：¥ " + getTotalPrice());
				break;
			case RetStatus.CONFIRM_SUCC:
				String cookieConfirm = DataConvert.getJsonStr(DataConvert.getJsonStr(msg.getData().getString("ret"), "con"), "cookie");
				if(cookieConfirm != null && !cookieConfirm.isEmpty())
					PreferenceHelper.setSession(cookieConfirm, this);
				// The selection is recomputed at reply time, so the order carries whatever is
				// selected now; with nothing selected only a toast appears.
				getSelectList();
				if(selList.size() > 0)
				{
					Intent intent = new Intent(this, OrderConfirmActivity.class);
					intent.putExtra("shopCartList", convertList2Json(selList));
					intent.putExtra("from", "package");
					intent.putExtra("uid", merberId);
					startActivity(intent);
				}
				else
				{
					ToastUtil.showLongToast(this, "您还没有选择商品呢");		
				}
				break;
			case RetStatus.CHANGE_NUM_SUCC:
				// Applies the quantity typed in onNumChange to every row matching optInfo.
				for(ShopCartProductInfo info : mList)
				{
					if(info.getGoodsPriceId().equals(optInfo.getGoodsPriceId()))
					{
						info.setNum(numChange);
					}
				}
				updateShopCartInfo();
				adapter.notifyDataSetChanged();
				break;
			// The minimum-price check returned. "-1" blocks the order; any other value goes on to
			// confirmPackageOrder, whose result arrives as CONFIRM_SUCC.
			case RetStatus.CHECK_MIN_PRICE_SUCC:
				String conCheck = DataConvert.getJsonStr(DataConvert.getJsonStr(msg.getData().getString("ret"), "con"), "isEnough");
				// "-1" means the selected total is below the minimum.
				if(conCheck.equals("-1"))
				{
					ToastUtil.showLongToast(this, "商品总价格不够！");
				}
				else
				{
					Data2Server.confirmPackageOrder(getCommonViewOpt(), getHandler(), this, nReq_Confirm, this);
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_package);	
		setTitle(R.string.title_activity_product_package);
		// Binding must come before initView, which uses the bound views; loading comes after so
		// the SUCC reply finds the adapter in place.
		ButterKnife.bind(this);
		initView();
		getDataFromServer();
	}

	// 获取从服务器端获取数据
	private void getDataFromServer()
	{
		// This activity is passed as the listener, so the reply comes back through
		// OnDataFromServerFinish.
		DataFromServer.getPackageProduct(getCommonViewOpt(), getHandler(), this, this);
	}
	
	/**
	 * Gson turns the rows into a JSON array string that can travel as an intent extra.
	 */
	private String convertList2Json(List<ShopCartProductInfo> list)
	{
		Gson gson = new Gson();
		return gson.toJson(list);
	}
	
	private String merberId = "";
	
	private void initView()
	{
		// The uid from the launching intent is passed on to OrderConfirmActivity on confirm.
		merberId = getIntent().getStringExtra("uid");
		// The adapter shares mList and reports row actions back through the OnSubItemOptListener
		// methods below.
		adapter = new ShopCartProductAdapter(this, mList, this);
		lv_main.setAdapter(adapter);
	
		tv_settle.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Settling starts with the minimum-price check. The order itself is confirmed only
				// on CHECK_MIN_PRICE_SUCC.
				Data2Server.checkMinPrice(getHandler(), ProductPackageActivity.this, nReq_checkMinPrice, ProductPackageActivity.this);
			}
		});
		layout_selAll.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The icon and flag are flipped at once, then the server is asked to mark all rows
				// "2" (selected) or "1".
				if(!bSelectAll)
				{
					((ImageView)layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_sel);
					bSelectAll = true;
				}
				else
				{
					((ImageView)layout_selAll.findViewWithTag("img_sel")).setImageResource(R.mipmap.select_nor);
					bSelectAll = false;
				}
				Data2Server.selectPackageAll(getCommonViewOpt(), getHandler(), ProductPackageActivity.this, bSelectAll ? "2" : "1", nReq_SelectAll, ProductPackageActivity.this);
			}
		});
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet)
	{
		// Any failed reply becomes ERROR whatever its request code; a successful reply with an
		// unmapped code posts nothing.
		boolean bRet = DataConvert.getSucessFlag(strRet);
		if(bRet)
		{
			if(nReqCode == nReq_Select)
			{
				Common.sendMessage(getHandler(), strRet, RetStatus.SELECT_SUCC);
			}
			else if(nReqCode == nReq_SelectAll)
			{
				Common.sendMessage(getHandler(), strRet, RetStatus.SELECT_ALL_SUCC);
			}
			else if(nReqCode == nReq_Add)
			{
				Common.sendMessage(getHandler(), strRet, RetStatus.EDIT_NUM_SUCC);
			}
			else if(nReqCode == nReq_Sub)
			{
				Common.sendMessage(getHandler(), strRet, RetStatus.EDIT_NUM_SUCC);
			}
            else if(nReqCode == nReq_Confirm)
            {
                Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_SUCC);
            }
            else if(nReqCode == nReq_NumChange)
            {
                Common.sendMessage(getHandler(), strRet, RetStatus.CHANGE_NUM_SUCC);
            }
            else if(nReqCode == nReq_checkMinPrice)
            {
                Common.sendMessage(getHandler(), strRet, RetStatus.CHECK_MIN_PRICE_SUCC);
            }
		}
		else
		{
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet)
	{
		// Every successful reply becomes SUCC regardless of request code.
		boolean bRet = DataConvert.getSucessFlag(strRet);
		if(bRet)
		{
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		}
		else
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
	}
	
	/**
	 * Builds a swipe menu with one red delete item one fifth of the screen wide; for example, 1080
	 * px gives 216 px. Clicking it only records that row in optInfo.
	 */
	private void initSwipeMenu()
	{
		// create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
        	@Override
             public void create(SwipeMenu menu)
        	{
                // create "delete" item
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                int displayWidth = outMetrics.widthPixels;              
                SwipeMenuItem deleteItem = new SwipeMenuItem(ProductPackageActivity.this);
                deleteItem.setBackground(R.color.red);
                deleteItem.setWidth(displayWidth / 5);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        
        lv_main.setMenuCreator(creator);
        lv_main.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				optInfo = mList.get(position);
			}
		});
	}

	/**
	 * Row of the pending select or quantity request, read when SELECT_SUCC or CHANGE_NUM_SUCC
	 * arrives; a newer request before the reply replaces it.
	 */
	private ShopCartProductInfo optInfo;
	
	@Override
	public void onSel(ShopCartProductInfo info, boolean isSelected)
	{
		// Asks for the opposite of the current flag. The local flag changes only after the server
		// accepts (SELECT_SUCC).
		optInfo = info;
		Data2Server.setPackageSelectState(getHandler(), this, info.getGoodsPriceId(), info.getIsSelected().equals("1") ? "2" : "1", nReq_Select, this);
	}


	@Override
	public void onAdd(ShopCartProductInfo shopCartProductInfo, String number)
	{
		// Sends a change of "1" for this goods and price id; success leads to EDIT_NUM_SUCC.
		Data2Server.optPackageCart(getHandler(), this, shopCartProductInfo.getGoodsId(), shopCartProductInfo.getGoodsPriceId(), "1", nReq_Add, this);
	}

	@Override
	public void onSub(ShopCartProductInfo shopCartProductInfo, String number)
	{
		// Same as onAdd with a change of "-1".
		Data2Server.optPackageCart(getHandler(), this, shopCartProductInfo.getGoodsId(), shopCartProductInfo.getGoodsPriceId(), "-1", nReq_Sub, this);
	}

	/**
	 * The new quantity from the latest onNumChange, written into the matching rows on
	 * CHANGE_NUM_SUCC.
	 */
	private String numChange = "";
	@Override
	public void onNumChange(ShopCartProductInfo info, String number)
	{
		optInfo = info;
		numChange = number;
		String goodsID = info.getGoodsId();
		String guigeId = info.getGoodsPriceId();
		// The server takes a difference, not a total. For example, current "3" and typed "5" send
		// "2", while typed "1" sends "-2"; a difference of 0 sends nothing.
		int num_change = Common.parseInt(number) - Common.parseInt(info.getNum());
		if(num_change != 0)
		{
			Data2Server.add2PackageCart(getCommonViewOpt(), getHandler(), this, goodsID, guigeId, String.valueOf(num_change), nReq_NumChange, this);
		}
	}
}
