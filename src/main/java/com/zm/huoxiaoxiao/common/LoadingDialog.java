/*
 * Builder collects the tip text and two cancel flags; create inflates dialog_loading, fills
 * tipTextView and returns a new LoadingDialog in the MyDialogStyle theme without showing it, so
 * the caller has to call show.
 */
package com.zm.huoxiaoxiao.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;

/**
 * Loading dialog (dialog_loading with its tip text), made through Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Both default to false, so neither Back nor a touch outside closes the dialog unless the
         * caller allows it.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * Each call builds a separate dialog, so one Builder can make several with the same
         * settings.
         */
        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView msgText = view.findViewById(R.id.tipTextView);
            // A null message shows as empty text, because TextView treats null as "".
            msgText.setText(message);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.MyDialogStyle);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            return loadingDialog;
        }
    }
}
