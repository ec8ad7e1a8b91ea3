/*
 * Shows a popup, nearly full-screen, that lists phone prefixes and reports the chosen prefix
 * number through a callback. bindData stores the callback, attaches the adapter and ties the popup
 * to the lifecycle owner, then starts initData. initData reads the prefix list on the IO
 * dispatcher, keeps it in oldSortList and submits it. The search box then resubmits that list or a
 * filtered copy, and tapping a row passes its prefix to the callback and closes the popup.
 */
package com.chat.mimessage.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.chat.mimessage.databinding.PopupPrefixSelectBinding
import com.chat.mimessage.db.InternationalizationHelper
import com.chat.mimessage.db.bean.Prefix
import com.chat.mimessage.ui.fragments.contact.PrefixAdapter
import com.chat.mimessage.utils.clickEnable
import com.chat.mimessage.utils.getNavBarHeight
import com.chat.mimessage.utils.getScreenHeight
import com.chat.mimessage.utils.getStatusBarHeight
import com.chat.mimessage.utils.setTriggerDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
class SelectPrefixPopUp(context: Context,private var lifecycleOwner: LifecycleOwner) : BaseAppPopUp<PopupPrefixSelectBinding>(context) {



    private var onSelectConfirm:((Int)->Unit)?=null
    private val mAdapter = PrefixAdapter(arrayListOf(),true)

    /**
     * Holds every loaded prefix, so the list can be refiltered or restored on any keyword.
     */
    private val oldSortList= mutableListOf<Prefix>()

    override fun getViewBinding(): PopupPrefixSelectBinding {
        return PopupPrefixSelectBinding.inflate(LayoutInflater.from(context))
    }

    override fun setPopUpOptions() {
        super.setPopUpOptions()
        // Subtracting the status and navigation bar heights keeps the popup inside the area
        // between the two bars.
        setHeight(getScreenHeight() - getStatusBarHeight() - getNavBarHeight())
        setAutoShowInputMethod(false)
        hideKeyboardOnShow(true)
        setAdjustInputMethod(false)
    }

    private fun initData(){
        // Using the owner's lifecycleScope means the load is cancelled if that owner is destroyed
        // before it finishes.
        lifecycleOwner.lifecycleScope.launch {
            val oldList = withContext(Dispatchers.IO) { InternationalizationHelper.getPrefixList() }
            this@SelectPrefixPopUp.oldSortList.addAll(oldList)
            mAdapter.submitList(oldSortList)
        }
    }

    fun bindData(onSelectConfirm: ((Int) -> Unit)) {
        this.onSelectConfirm=onSelectConfirm
        mBinding.ryContact.layoutManager= LinearLayoutManager(context)
        mBinding.ryContact.adapter=mAdapter
        this.bindLifecycleOwner(lifecycleOwner)
        initData()

        // position indexes the adapter's current items, which may be a filtered list, so the
        // prefix passed on is the one on the tapped row.
        mAdapter.setOnDebouncedItemClick {adapter, v, position ->
            this.onSelectConfirm?.invoke(mAdapter.items[position].prefix)
            dismiss()
        }
    }

    override fun initListener() {
        super.initListener()
        mBinding.tvCancel.apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    dismiss()
                }
            }
        }
        // Add TextChangedListener to perform real-time search
        mBinding.shSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // This runs after every edit, so each keystroke rebuilds the shown list from scratch.
            override fun afterTextChanged(s: Editable?) {
                // An empty keyword restores the full list, otherwise filter by country name
                if(s.toString().isEmpty()){
                    mAdapter.submitList(oldSortList)
                }else{
                    // The match is case-sensitive and runs over the full list in oldSortList.
                    mAdapter.submitList(oldSortList.filter { it.country.contains(s.toString()) })
                }
            }
        })
    }
}
