package com.chat.mimessage.ui.fragments.search

import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.chat.mimessage.utils.clickEnable

/**
 * Leaves the search screen when the cancel view is clicked, respecting its click delay.
 */
class CancelClickListener(
    private val triggerView: View,
    private val fragment: SearchAllFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks that arrive while clickEnable is false are ignored. v is cast to TextView, so
        // this listener must only be set on a TextView.
        if (triggerView.clickEnable()) {
            (v as TextView).let {
                fragment.findNavController().popBackStack()
            }
        }
    }
}
