package com.chat.mimessage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.chat.mimessage.R;

/** A settings row with a switch: its label (siv_content) on the left, the switch on the right. */
public class SwitchItemView extends LinearLayout {

    private final SwitchCompat button;

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView);
        TextView content = new TextView(context);
        content.setText(a.getString(R.styleable.SwitchItemView_siv_content));
        content.setTextColor(getResources().getColor(R.color.black, null));
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        a.recycle();
        button = new SwitchCompat(context);
        addView(button);
    }

    public void setButtonChecked(boolean checked) {
        button.setChecked(checked);
    }

    public boolean getButtonChecked() {
        return button.isChecked();
    }

    /** Called on every change of the switch, by the user (then the button is pressed) or by setButtonChecked. */
    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(listener);
    }
}
