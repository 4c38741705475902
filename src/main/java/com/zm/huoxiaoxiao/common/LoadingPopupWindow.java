/*
 * Shows a horizontally centred loading popup from dialog_loading, with the message placed in
 * tipTextView. show toggles it between open and closed.
 */
package com.zm.huoxiaoxiao.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;

public class LoadingPopupWindow extends PopupWindow {

    private Context context;
    private boolean isShowMessage = true;
    private boolean isCancelable = false;
    private boolean isCancelOutside = false;
    private String msg = "";
    public View contentView;

    public LoadingPopupWindow(Context context, String msg) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate (R.layout.dialog_loading, null);
        this.setContentView(contentView);
        // msg must be set before init, which reads it once to fill tipTextView.
        this.msg = msg;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only focus is enabled here. Unlike the other popups in this package, setOutsideTouchable
        // is not called.
        this.setFocusable(true);
        init();
    }

    public void init() {
        TextView msgText = contentView.findViewById(R.id.tipTextView);
        // isShowMessage chooses between putting msg into tipTextView and hiding that view with
        // GONE, which also removes its space from the layout.
        if (isShowMessage)
            msgText.setText(msg);
        else
            msgText.setVisibility(View.GONE);
    }

    /**
     * Dismisses the popup if it is open. Otherwise it shows horizontally centred on v's window.
     */
    public void show(View v) {
        if (null == contentView)
            return;
        if (!this.isShowing())
            this.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        else
            this.dismiss();
    }
}
