package com.lxj.xpopup;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Stand-in for XPopup (not served): the builder shows its popups in a plain android Dialog; the
 * center list calls back with the chosen row.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        public boolean dismissOnBackPressed = true;
        public boolean dismissOnTouchOutside = true;
        public SimpleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder navigationBarColor(int color) {
            return this;
        }

        public Builder enableDrag(boolean enable) {
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /** The callback is read when the popup closes, so it may be set after asCustom. */
        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.builder = this;
            return popupView;
        }

        /** A list of rows in the middle of the screen; a tap calls back with its position and text. */
        public BasePopupView asCenterList(CharSequence title, String[] data, int[] iconIds,
                                          OnSelectListener listener) {
            BasePopupView popup = new BasePopupView(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(0xFFFFFFFF);
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView row = new TextView(context);
                row.setText(data[i]);
                row.setTextColor(0xFF333333);
                row.setTextSize(16);
                row.setGravity(Gravity.CENTER);
                row.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
                row.setOnClickListener(v -> {
                    popup.dismiss();
                    listener.onSelect(position, data[position]);
                });
                list.addView(row);
            }
            popup.addView(list);
            return asCustom(popup);
        }
    }
}
