/*
 * Shows a list of goods parameters in a full-width popup that opens at the bottom of an anchor
 * view's window. The constructor inflates the layout, stores the caller's list and calls init.
 * init binds that list to a ParameterAdapter and makes both the complete button and the empty area
 * close the window. show works as a toggle: a call while hidden opens the popup, and a call while
 * showing closes it.
 */
package com.zm.huoxiaoxiao.main.home.product.parame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.GoodsParametric;

import java.util.ArrayList;
import java.util.List;

/**      
* @ClassName: ProductParamePopupWindow 
* @Description: 产品参数pop
*
*/
public class ProductParamePopupWindow extends PopupWindow{

	public Button btn_complete;
	public View contentView;
	private ListView lv_parame;
	private ParameterAdapter adapter;
	private List<GoodsParametric> mList = new ArrayList<GoodsParametric>();
	public ProductParamePopupWindow(Context context,List<GoodsParametric> list) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		contentView = inflater.inflate(R.layout.layout_popwin_proparame, null);
		// This must come before init, because init passes mList to the adapter; moved later, the
		// adapter would keep the initial empty list.
		mList=list;
		// 设置弹出窗体的View  
		this.setContentView(contentView);  
		init();
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a touch outside the popup close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明  
        ColorDrawable dw = new ColorDrawable(0x0000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
	}
	
	public void init(){
		btn_complete=contentView.findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lv_parame= contentView.findViewById(R.id.lv_parame);
		adapter = new ParameterAdapter(contentView.getContext(), mList);
		lv_parame.setAdapter(adapter);
		// Tapping the layout_empty region closes the popup, just like the complete button.
		contentView.findViewById(R.id.layout_empty).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	
    /**
     * Does nothing if contentView is null; otherwise opens or closes the popup depending on
     * isShowing.
     */
    public void show(View bottom) {  
        if (contentView != null) {
            if (!isShowing()) {  
                showAtLocation(bottom, Gravity.BOTTOM, 0, 0);  
            } else {  
                dismiss();  
            }  
        }  
    }  
	
}
