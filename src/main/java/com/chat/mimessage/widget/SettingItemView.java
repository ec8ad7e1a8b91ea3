/*
 * Builds a settings row in code: a 22 dp icon, a label that takes the remaining width, and a grey
 * right-hand text, each read from XML attributes. Only the right-hand text can be changed
 * afterwards, through setRightContent.
 */
package com.chat.mimessage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.mimessage.R;

/**
 * 设置行：左侧图标和文字，右侧内容
 */
public class SettingItemView extends LinearLayout {
    private final TextView rightContent;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The sizes below are in dp, multiplied by the density and truncated to pixels; at density
        // 2.0 the 52 dp minimum height becomes 104 px.
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (52 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(R.styleable.SettingItemView_st_left_icon));
        addView(icon, new LayoutParams((int) (22 * density), (int) (22 * density)));
        TextView content = new TextView(context);
        content.setText(a.getString(R.styleable.SettingItemView_st_left_content));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setTextColor(getResources().getColor(R.color.black, null));
        // Width 0 with weight 1 lets the label fill the space between the icon and the right text,
        // which pushes the right text to the end of the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMarginStart((int) (12 * density));
        addView(content, params);
        rightContent = new TextView(context);
        rightContent.setText(a.getString(R.styleable.SettingItemView_st_right_content));
        rightContent.setTextColor(getResources().getColor(R.color.color_999999, null));
        addView(rightContent);
        a.recycle();
    }

    public void setRightContent(String content) {
        rightContent.setText(content);
    }
}
