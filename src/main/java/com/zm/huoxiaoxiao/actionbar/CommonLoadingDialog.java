/*
 * Dialog that shows the dialog_loading layout and can also own a second loading dialog whose
 * visibility is reference-counted. initLoadingDlg creates that inner dialog once, on its first
 * call. Each showLoadingDlg raises the count and shows the inner dialog if hidden. Each
 * dismissLoadingDlg lowers the count, floored at zero, and hides it only when the count reaches
 * zero. Show and dismiss do nothing until initLoadingDlg has run.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.common.LoadingDialog;

public class CommonLoadingDialog extends Dialog {
    private Dialog loadingDlg;
    private String message;
    private TextView txt;
    private Context context;
    private boolean isShowMessage = false;
    private boolean isCancelable = false;
    private boolean isCancelOutside = false;
    /**
     * Number of showLoadingDlg calls not yet matched by a dismissLoadingDlg.
     */
    private int nCount = 0;

    public CommonLoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
                null);// 得到加载view
        LoadingDialog loadingDailog = new LoadingDialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        TextView msgText = view.findViewById(R.id.tipTextView);
        // Field initializers have already run, so isShowMessage is false here and the tip text is
        // always hidden at construction.
        if (isShowMessage) {
            msgText.setText(message);
        } else {
            msgText.setVisibility(View.GONE);
        }
        // A view can have one parent only, so this dialog gets its own copy of the layout.
        loadingDailog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null));// 设置布局
        loadingDailog.setCancelable(isCancelable);
        loadingDailog.setCanceledOnTouchOutside(isCancelOutside);

        setContentView(view);
    }

    public void initLoadingDlg(Context c) {
        if (loadingDlg == null) {
            loadingDlg = new CommonLoadingDialog(c);
            loadingDlg.setCancelable(false);
            loadingDlg.setCanceledOnTouchOutside(false);
        }
    }


    public void showLoadingDlg() {
        if (loadingDlg != null) {
            // Counted even when the dialog is already showing, so nested loads each need their own
            // dismiss.
            nCount++;
            if (loadingDlg != null && !loadingDlg.isShowing()) {
                loadingDlg.show();
            }
        }
    }

    public void dismissLoadingDlg() {
        if (loadingDlg != null) {
            nCount--;
            // The floor stops unmatched dismisses from cancelling later shows: dismiss, show,
            // show, dismiss leaves the count at 1 and the dialog visible, where without it the
            // count would be 0 and the dialog would close.
            if (nCount < 0) {
                nCount = 0;
            }
            if (loadingDlg != null && loadingDlg.isShowing()) {

                // Example: two shows then one dismiss leave nCount at 1, so the dialog stays until
                // the second dismiss.
                if (nCount <= 0) {

                    loadingDlg.dismiss();
                }
            }
        }
    }

}
