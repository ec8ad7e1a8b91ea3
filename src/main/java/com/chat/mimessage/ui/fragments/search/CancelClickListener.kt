package com.chat.mimessage.ui.fragments.search

import android.view.View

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
        // Clicks that arrive while clickEnable is false are ignored.
        if (triggerView.clickEnable()) {
            fragment.findNavController().popBackStack()
        }
    }
}
