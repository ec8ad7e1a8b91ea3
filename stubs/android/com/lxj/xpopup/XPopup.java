/*
 * Popups here open and close without XPopup's animations.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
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

        /**
         * This and the next two settings are ignored here; XPopup uses them for the navigation bar
         * colour, dragging a popup closed and destroying it on dismiss.
         */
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
            // The title and iconIds are not shown, unlike XPopup, which puts the title above the
            // rows and an icon beside each.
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

        /** A list of rows (the bottom list); a tap calls back with its position and text. */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener listener) {
            // Shows the same centred dialog as asCenterList, not a sheet rising from the bottom as
            // in XPopup.
            return asCenterList(title, data, null, listener);
        }

        public BasePopupView asBottomList(CharSequence title, String[] data, int[] iconIds, OnSelectListener listener) {
            return asCenterList(title, data, iconIds, listener);
        }

        /** A message with a confirm button (and a cancel button unless hidden); each closes it first. */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                       CharSequence confirmText, OnConfirmListener confirm, OnCancelListener cancel,
                                       boolean isHideCancel) {
            BasePopupView popup = new BasePopupView(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(0xFFFFFFFF);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            for (CharSequence line : new CharSequence[]{title, content}) {
                if (line == null || line.length() == 0) continue;
                TextView text = new TextView(context);
                text.setText(line);
                text.setTextColor(0xFF333333);
                text.setPadding(0, 0, 0, pad);
                box.addView(text);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (!isHideCancel) buttons.addView(button(popup, cancelText == null || cancelText.length() == 0 ? "取消" : cancelText,
                    () -> { if (cancel != null) cancel.onCancel(); }));
            buttons.addView(button(popup, confirmText == null || confirmText.length() == 0 ? "确定" : confirmText,
                    () -> { if (confirm != null) confirm.onConfirm(); }));
            box.addView(buttons);
            popup.addView(box);
            return asCustom(popup);
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener listener) {
            return asCenterList(title, data, null, listener);
        }

        /** A title, a text field (filled with inputContent, the hint when empty), cancel and confirm; confirm hands on the text. */
        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                            CharSequence hint, OnInputConfirmListener listener) {
            EditText input = new EditText(context);
            input.setText(inputContent);
            input.setHint(hint);
            BasePopupView popup = asConfirm(title, content, null, null,
                    () -> listener.onConfirm(input.getText().toString()), null, false);
            LinearLayout box = (LinearLayout) popup.getChildAt(0);
            box.addView(input, box.getChildCount() - 1);
            return popup;
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint,
                                            OnInputConfirmListener listener) {
            return asInputConfirm(title, content, "", hint, listener);
        }

        private TextView button(BasePopupView popup, CharSequence label, Runnable action) {
            TextView button = new TextView(context);
            button.setText(label);
            button.setTextColor(0xFF873DFF);
            button.setTextSize(16);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(v -> {
                popup.dismiss();
                action.run();
            });
            return button;
        }
    }
}
