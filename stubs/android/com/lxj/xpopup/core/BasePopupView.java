package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/**
 * Stand-in for XPopup's popup base (not served): the view is shown in a Dialog; a subclass's
 * layout (getImplLayoutId) is inflated into it before onCreate, on the first show.
 */
public class BasePopupView extends FrameLayout {
    public XPopup.Builder builder;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected void onDialogCreated(Dialog dialog) {
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
            if (builder != null) {
                dialog.setCancelable(builder.dismissOnBackPressed);
                dialog.setCanceledOnTouchOutside(builder.dismissOnTouchOutside);
            }
            dialog.setOnDismissListener(d -> {
                // Only the dismissal is reported; XPopup's callback also hears when the popup is
                // created and shown.
                if (builder != null && builder.callback != null) builder.callback.onDismiss(this);
            });
            onDialogCreated(dialog);
            onCreate();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
