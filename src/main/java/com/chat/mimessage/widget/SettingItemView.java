package com.chat.mimessage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.mimessage.R;

/** A settings row: its label on the left (st_left_content), a value on the right (st_right_content). */
public class SettingItemView extends LinearLayout {

    private final TextView rightContent;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        TextView leftContent = new TextView(context);
        leftContent.setText(a.getString(R.styleable.SettingItemView_st_left_content));
        leftContent.setTextColor(getResources().getColor(R.color.black, null));
        addView(leftContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightContent = new TextView(context);
        rightContent.setText(a.getString(R.styleable.SettingItemView_st_right_content));
        addView(rightContent);
        a.recycle();
    }

    public void setRightContent(String content) {
        rightContent.setText(content);
    }
}
