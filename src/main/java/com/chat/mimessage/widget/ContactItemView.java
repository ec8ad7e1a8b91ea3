/*
 * A contact row that inflates its layout into itself and reads its starting name, icon, checkbox
 * flag and divider flag from XML attributes. Callers then fill it through the setters: a name,
 * either a user avatar or a group avatar in the same image view, the selection state and the
 * unread count. The visibility setters use GONE, so a hidden checkbox or line takes no space.
 */
package com.chat.mimessage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.mimessage.R;
import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.enums.ImageLoadType;
import com.chat.mimessage.utils.ImageUtils;
import com.chat.mimessage.utils.ImageUtilsKt;

/**
 * 联系人行：可选的勾选框、头像、名称、未读数，以及底部分隔线
 */
public class ContactItemView extends LinearLayout {

    private final CheckBox cbCheck;
    private final ImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvCount;
    private final View line;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's children its own, so the findViewById lookups
        // below resolve here.
        LayoutInflater.from(context).inflate(R.layout.item_contact_view_common, this, true);
        cbCheck = findViewById(R.id.cb_check);
        ivAvatar = findViewById(R.id.iv_contact_avatar);
        tvName = findViewById(R.id.tv_contact_name);
        tvCount = findViewById(R.id.tv_count);
        line = findViewById(R.id.line);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
        tvName.setText(a.getString(R.styleable.ContactItemView_ct_content));
        ivAvatar.setImageDrawable(a.getDrawable(R.styleable.ContactItemView_ct_left_icon_src));
        // Both flags default to false, so without the attributes the checkbox and the divider
        // start hidden.
        setCheckButtonShow(a.getBoolean(R.styleable.ContactItemView_ct_show_cb, false));
        setLineShow(a.getBoolean(R.styleable.ContactItemView_ct_show_line, false));
        // Every attribute value is copied into the views before the typed array is recycled.
        a.recycle();
    }

    public void setLineShow(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }

    public void setContactName(String name) {
        tvName.setText(name);
    }

    /** The user's avatar, from the user id. */
    public void setContactAvatar(String userId) {
        ImageUtilsKt.loadAvatar(ivAvatar, getContext(), userId, true, false, ImageLoadType.NET_WORK, true);
    }

    public void setGroupAvatar(Friend room) {
        ImageUtils.INSTANCE.loadGroupAvatar(getContext(), room, ivAvatar);
    }

    public void setCheckButtonShow(boolean show) {
        cbCheck.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSelectContact(boolean select) {
        cbCheck.setChecked(select);
    }

    /** The unread badge; 0 hides it. */
    public void setMsgCount(int count) {
        // Only counts above zero show the badge: 3 shows "3", while 0 or -1 hides it.
        tvCount.setVisibility(count > 0 ? VISIBLE : GONE);
        tvCount.setText(String.valueOf(count));
    }
}
