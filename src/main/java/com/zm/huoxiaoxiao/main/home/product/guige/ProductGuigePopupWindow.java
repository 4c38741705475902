/*
 * A popup anchored at the bottom of the screen in which the user picks one format of a goods item
 * and a count, then hands both to a cart listener. The constructor copies the formats, and
 * initView wires the views and calls setData. setData shows the first format and fills the tag
 * row. A tag click stores the chosen format name in selGuige, and reSetView refreshes the price,
 * stock and image from it. On confirm, the count and the stock are read back from their text views
 * and checked, and the matched format id is passed to the listener. Every lookup matches formats
 * by name, not by index.
 */
package com.zm.huoxiaoxiao.main.home.product.guige;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.GoodsDetailInfo;
import com.zm.huoxiaoxiao.bean.GoodsFormat;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.MyApplication;
import com.zm.huoxiaoxiao.util.DisplayImageOptionsMgr;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.flowlayout.FlowLayout;
import com.zm.huoxiaoxiao.widget.flowlayout.TagAdapter;
import com.zm.huoxiaoxiao.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductGuigePopupWindow extends PopupWindow implements
		OnClickListener {
	private View contentView;
	private View layout_num_del,layout_num_add;
	private View layout_p,layout_num;
	private View img_add,img_del;
	private TextView tv_num;
	private EditText edt_num;
	private TextView tv_price,tv_priceL,tv_priceP;
	private ImageView img_product;
	private TextView tv_kucun;
	private TextView tv_selMode;
	private View tv_ok;
	private TagFlowLayout flowLayout_guige;
	private List<GoodsFormat> formatList = new ArrayList<GoodsFormat>();
	private List<String> tags = new ArrayList<>();
	private String selImgGuige = "";
	private boolean beUp = false;
	private ArrayList<String> urls = new ArrayList<>();
	private int imgIndex = 0;
	private String strGuigeCurrent = "";
	private String selGuigeId = "";
	private String num = "1";
	private String selGuige = "";
	private String priceSelGuige = "";
	private GoodsDetailInfo productInfo;
	private Activity ac;
	/**
	 * beUpPrice hides the total-price and profit lines and makes getSelGuigePrice return the
	 * member price. The list must hold at least one format, because the first one is shown at
	 * once. Its elements are copied into formatList, so later changes to the caller's list do not
	 * reach the popup.
	 */
	public ProductGuigePopupWindow(boolean beUpPrice, List<GoodsFormat> list, Activity act, OnAdd2ShopCartListener listener) {
		View contentView = LayoutInflater.from(act).inflate(
				R.layout.popup_product_guige, null);
		this.ac = act;
		this.beUp = beUpPrice;
		setContentView(contentView);
		formatList.addAll(list);
		// initView runs setData, which reads beUp and formatList, so both are assigned before this
		// call.
		initView(contentView,act);
		this.listener = listener;
		// 设置弹出窗体的高
		setHeight(Common.getDisplayMetrics(act).heightPixels * 5 / 6);
		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		setOutsideTouchable(true);
		// 刷新状态
		update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// With ADJUST_PAN, the window is shifted rather than resized when the soft keyboard opens.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	// 初始化布局
	private void initView(View contentView, Activity act) {
		layout_p = contentView.findViewById(R.id.layout_p);
		tv_priceL = contentView.findViewById(R.id.tv_priceL);
		tv_priceP = contentView.findViewById(R.id.tv_priceP);
		tv_ok=contentView.findViewById(R.id.tv_ok);
		layout_num_del = contentView.findViewById(R.id.layout_num_del);
		layout_num = contentView.findViewById(R.id.layout_num);
		layout_num_add = contentView.findViewById(R.id.layout_num_add);
		img_add = contentView.findViewById(R.id.img_add);
		img_del = contentView.findViewById(R.id.img_del);

		contentView.findViewById(R.id.layout_num_del).setOnClickListener(this);
		contentView.findViewById(R.id.layout_num_add).setOnClickListener(this);
		contentView.findViewById(R.id.img_close).setOnClickListener(this);
		contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
		contentView.findViewById(R.id.layout_empty).setOnClickListener(this);
		img_product = contentView.findViewById(R.id.img_product);
		tv_price = contentView.findViewById(R.id.tv_price);
		tv_kucun = contentView.findViewById(R.id.tv_kucun);
		tv_selMode = contentView.findViewById(R.id.tv_selMode);
		
		// The count starts at 1, so decrement starts disabled. The first add enables it, and it
		// stays enabled afterwards; the decrement itself stops at 1.
		layout_num_del.setEnabled(false);
		tv_num = contentView.findViewById(R.id.tv_num);
		tv_num.setText("1");

		flowLayout_guige = contentView.findViewById(R.id.layout_guige);
		setData();
	}

	// 显示或关闭popupWindow
	public void showPopupWindow(View parent) {
		// A second call on a showing popup closes it, so the method toggles.
		if (!this.isShowing()) {
			// 从底部显示popupwindow
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			dismiss();
			break;
		case R.id.layout_empty:
			dismiss();
			break;
		case R.id.layout_num_add: {
			String strNum = tv_num.getText().toString();
			// There is no upper bound here; stock is checked only on confirm. Example: "0" + 1
			// gives 1.
			int nNum = Common.parseInt(strNum) + 1;
			if (nNum <= 0) {
				nNum = 1;
			}
			tv_num.setText(nNum + "");
			layout_num_del.setEnabled(true);
		}
			break;

		case R.id.layout_num_del: {
			String strNum = tv_num.getText().toString();
			// The floor is 1, e.g. "1" − 1 = 0, which is raised to 1.
			int nNum = Common.parseInt(strNum) - 1;
			if (nNum <= 0) {
				nNum = 1;
			}
			tv_num.setText(nNum + "");
		}
			break;

		case R.id.tv_ok:
			// A user who is not logged in is sent to login, and the popup still dismisses below
			// without adding anything.
			if(!AppUserInfo.getInstance().getLogin())
			{
				Common.startLoginActivity(v.getContext());
			}
			else if (listener != null) {
				int nNum = Common.parseInt(tv_num.getText().toString());
				int nStore = Common
						.parseInt(tv_kucun.getText().toString());
				// The count is over stock. For example, stock 3 and count 5 sets the count to 3,
				// and break skips dismiss so the user sees the corrected count before confirming
				// again. A count of 0 (clamped to a stock of 0) is never sent.
				if (nStore < nNum || nNum < 1) {
					ToastUtil.showLongToast(MyApplication.getContext(), "数量超出范围");
					tv_num.setText(tv_kucun.getText());
					break;
				}
				listener.onAdd2ShopCart(getSelGuigeId(), getSelNum());
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取第一个规格名与strGuige不同的规格数据
	 */
	private GoodsFormat getProductItemData(String strGuige)
	{
		
		if (productInfo != null) {
			for (GoodsFormat productItem : formatList) {
				if (!productItem.getFormatName() .equals(strGuige)) {
					return productItem;
				}
			}
		}
		return null;
	}


	
	// 加入购物车点击监听
	private OnAdd2ShopCartListener listener;

	/**
	 * guigeId is the id of the format matched by selGuige's name; num is the count text as
	 * displayed.
	 */
	public interface OnAdd2ShopCartListener {
		/**
		 * @param num 数量
		 */
		public void onAdd2ShopCart(String guigeId, String num);
	}

	private void setData() {
		// beUp takes precedence, hiding the price lines even for type-2 users.
		if(beUp)
		{
			tv_priceP.setVisibility(View.GONE);
			tv_priceL.setVisibility(View.GONE);
		}
		else if (AppUserInfo.getInstance().getType() == 2) {
			tv_priceP.setVisibility(View.VISIBLE);
			tv_priceL.setVisibility(View.VISIBLE);
			// These start from the first format, and reSetView follows the chosen one.
			tv_priceL.setText("销总价:¥" + formatList.get(0).getLeaderPrice());
			tv_priceP.setText("利润:¥" + formatList.get(0).getProfit());
		} else {
			tv_priceP.setVisibility(View.GONE);
			tv_priceL.setVisibility(View.GONE);
		}
		// The first format is the initial selection for image, stock, label and price; the tag
		// adapter preselects the same index below.
		selImgGuige = formatList.get(0).getImg();
		ImageLoader.getInstance().displayImage(selImgGuige, img_product,
				DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());
		selGuige = formatList.get(0).getFormatName();
		tv_kucun.setText(formatList.get(0).getNum());
		tv_selMode.setText("已选:"
				+ formatList.get(0).getFormatName());
		tv_price.setText("¥" + formatList.get(0).getMemberPrice());

		if (formatList != null && formatList.size() > 0) {
			// tags and urls are built in formatList order, so index i means the same format in all
			// three lists.
			for (GoodsFormat guigeInfo : formatList) {
				tags.add(guigeInfo.getFormatName());
				urls.add(guigeInfo.getImg());
			}
			final LayoutInflater mInflater = LayoutInflater.from(ac);
			TagAdapter adapter = new TagAdapter<String>(
					tags) {
				@Override
				public View getView(FlowLayout parent, int position, String t) {
					// Inflating against flowLayout_guige with attachToRoot false gives the tag
					// proper layout params without adding it twice.
					TextView tv_tag = (TextView) mInflater.inflate(
							R.layout.textview_tag_flowlayout,
							flowLayout_guige, false);
					tv_tag.setText(tags.get(position));
					return tv_tag;
				}
			};
			adapter.setSelectedList(0);
			flowLayout_guige.setAdapter(adapter);
			flowLayout_guige.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

				@Override
				public boolean onTagClick(View view, int position,
										  FlowLayout parent) {
					// The selection is kept as a name, so two formats with the same name cannot be
					// told apart later.
					selGuige = tags.get(position);
					reSetView();
					return true;
				}
			});
		}

		img_product.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// imgIndex is refreshed first, so the image browser opens at the selected format's
				// image within the full list of format images.
				getImageIndex();
				Common.imageBrower(v.getContext(), imgIndex, urls);

			}
		});

	}

	/**
	 * 获取选中的规格对应的图片的下标
	 */
	private void getImageIndex() {
		// There is no break, so with duplicate names the last match wins. With no match, imgIndex
		// keeps its old value, which starts at 0.
		for (int i = 0; i < formatList.size(); i++) {
			if (formatList.get(i).getFormatName().equals(selGuige)) {
				imgIndex = i;
			}
		}
	}

	// 更新选中规格的显示
	private void reSetView() {

		// The total-price and profit texts are refreshed here even when setData hid them; their
		// visibility is not changed.
		tv_selMode.setText("已选:" + selGuige);

		for (GoodsFormat info : formatList) {
			if (info.getFormatName().equals(selGuige)) {

				tv_price.setText("¥" + info.getMemberPrice());
				// This stock text is what the confirm handler parses to cap the count.
				tv_kucun.setText(info.getNum());
				tv_priceL.setText("销总价:¥" + info.getLeaderPrice());
				tv_priceP.setText("利润:¥" + info.getProfit());
				selImgGuige = info.getImg();
				ImageLoader.getInstance()
						.displayImage(
								selImgGuige,
								img_product,
								DisplayImageOptionsMgr
										.getOptionsWithoutImageOnLoading());
			}
		}
	}

	public String getSelectGuige() {
		return selGuige;
	}

	public String getSelImgGuige() {
		return selImgGuige;
	}

	/**
	 * 获取选中的数量
	 */
	public String getSelNum() {
		// The count is read from the view on every call, so num is the current value, not a cached
		// one.
		num = tv_num.getText().toString();
		return num;
	}

	/**
	 * 获取选中的规格价格
	 */
	public String getSelGuigePrice() {
		// With beUp, the member price is used. Otherwise type-2 users get the leader price and
		// others the member price. With no name match, the previous value is returned, starting as
		// "".
		for (GoodsFormat info : formatList) {
			if(beUp && info.getFormatName().equals(selGuige))
			{
				priceSelGuige = info.getMemberPrice();
			}
			else if (info.getFormatName().equals(selGuige)) {
				if (AppUserInfo.getInstance().getType() == 2) {
					priceSelGuige = info.getLeaderPrice();
				} else {
					priceSelGuige = info.getMemberPrice();
				}

			}
		}
		return priceSelGuige;
	}

	/**
	 * 获取选中的规格的id
	 */
	public String getSelGuigeId() {
		// With duplicate names, the last match's id wins. With no match, the previous id is
		// returned, starting as "".
		for (GoodsFormat info : formatList) {
			if (info.getFormatName().equals(selGuige)) {
				selGuigeId = info.getId();

			}
		}
		return selGuigeId;
	}
}
