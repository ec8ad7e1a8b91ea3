/*
 * Feeds a classic ListView-style widget with friends, showing an avatar and a display name for
 * each row. It uses the usual holder pattern: the first inflation stores a ViewHolder in the
 * view's tag, and later calls reuse that view and holder. getItemId is simply the row position.
 */
package com.chat.mimessage.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.chat.mimessage.R
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.utils.ImageUtils
import com.chat.mimessage.utils.loadAvatar
import com.google.android.material.imageview.ShapeableImageView

class MConfirmAdapter(var friends: List<Friend>) : BaseAdapter() {
    override fun getCount(): Int {
        return friends.size
    }

    override fun getItem(position: Int): Any {
        return friends[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holder: ViewHolder
        val view: View
        // With no recycled view, inflate one and cache its child views in the tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(parent?.context).inflate(R.layout.item_instant_message, null)
            holder.img = view.findViewById(R.id.hv_friend)
            holder.name = view.findViewById(R.id.tv_friend)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val friend = friends[position]
        holder.img?.let {
            // A non-zero roomFlag marks a group entry, which loads a group avatar from the whole
            // Friend; otherwise the user's avatar is loaded by userId.
            if (friend.roomFlag != 0) ImageUtils.loadGroupAvatar(view.context, friend, it)
            else it.loadAvatar(view.context, friend.userId)
        }
        // The remark name wins when it is non-empty; otherwise the nickname is shown.
        if (!TextUtils.isEmpty(friend.remarkName)) {
            holder.name?.text = friend.remarkName
        } else {
            holder.name?.text = friend.nickName
        }
        return view
    }

    class ViewHolder {
        var img: ShapeableImageView? = null
        var name: TextView? = null
    }
}
