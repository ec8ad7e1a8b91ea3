/*
 * A titled switch row. The title is read once from an XML attribute, and the switch state is read,
 * set and listened to through this view.
 */
package com.chat.mimessage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.chat.mimessage.R

/**
 * 开关项：标题和开关；只有用户点按开关时 buttonView.isPressed 为 true
 */
class SwitchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val switch: SwitchCompat

    init {
        LayoutInflater.from(context).inflate(R.layout.item_switch_common, this, true)
        switch = findViewById(R.id.sb_check)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView)
        findViewById<TextView>(R.id.tv_switch_name).text = a.getString(R.styleable.SwitchItemView_siv_content)
        a.recycle()
    }

    val buttonChecked: Boolean
        get() = switch.isChecked

    /**
     * Changing the state here also fires the listener set by setSwitchListener, with the button
     * not pressed.
     */
    fun setButtonChecked(checked: Boolean) {
        switch.isChecked = checked
    }

    fun setSwitchListener(listener: CompoundButton.OnCheckedChangeListener) {
        switch.setOnCheckedChangeListener(listener)
    }
}
