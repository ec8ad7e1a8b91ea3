package com.chat.mimessage.widget.popup

import android.content.Context
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.chat.mimessage.cache.UserCache
import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.FriendDao

/**
 * 选择联系人：好友（转发时也有群组），existIds 中的不列出；确定后回调选中的
 */
class SelectContactPopUp(
    context: Context,
    owner: LifecycleOwner,
    existIds: List<String> = emptyList(),
    isForward: Boolean = false
) : BaseAppPopUp<ViewBinding>(context) {
    private var onConfirm: ((List<Friend>) -> Unit)? = null

    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        val me = UserCache.getUserId(context)
        val friends = (FriendDao.getInstance().getAllFriends(me) +
                if (isForward) FriendDao.getInstance().getAllRooms(me) else emptyList()).filter { it.userId !in existIds }
        val list = mBinding.root.findViewWithTag<ListView>("list")
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, friends.map { it.showName })
        mBinding.root.findViewWithTag<Button>("confirm").setOnClickListener {
            val checked = list.checkedItemPositions
            onConfirm?.invoke(friends.filterIndexed { i, _ -> checked[i] })
            dismiss()
        }
    }

    override fun getViewBinding(): ViewBinding {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(ListView(context).apply { tag = "list" })
            addView(Button(context).apply { tag = "confirm"; text = "确定" })
        }
        return ViewBinding { root }
    }

    fun bindData(onConfirm: (List<Friend>) -> Unit) {
        this.onConfirm = onConfirm
    }
}
