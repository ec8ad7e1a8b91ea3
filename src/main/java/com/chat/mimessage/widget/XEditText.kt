/*
 * An edit text whose end drawable acts as a button. A touch that lifts over it either toggles
 * password visibility or clears the text. endDrawable chooses the icon from the toggle flag, the
 * visibility state, the clear setting and the current text, and updateEndDrawable reapplies it
 * after each text change and each toggle.
 */
package com.chat.mimessage.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.chat.mimessage.R

/**
 * 输入框：有内容时右侧显示清除按钮；密码输入框右侧为显示/隐藏密码的切换按钮
 */
class XEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearDrawable: Drawable?
    private val showPwdDrawable: Drawable?
    private val hidePwdDrawable: Drawable?
    private val disableClear: Boolean
    private val togglePwd: Boolean
    private var pwdVisible = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.XEditText)
        clearDrawable = a.getDrawable(R.styleable.XEditText_x_clearDrawable)
            ?: ContextCompat.getDrawable(context, R.drawable.ic_edit_clear)
        showPwdDrawable = a.getDrawable(R.styleable.XEditText_x_showPwdDrawable)
            ?: ContextCompat.getDrawable(context, R.drawable.ic_edit_pwd_see)
        hidePwdDrawable = a.getDrawable(R.styleable.XEditText_x_hidePwdDrawable)
            ?: ContextCompat.getDrawable(context, R.drawable.ic_edit_pwd_see_no)
        disableClear = a.getBoolean(R.styleable.XEditText_x_disableClear, false)
        // The toggle needs both the attribute, which defaults to true, and the password variation
        // bits in inputType.
        togglePwd = a.getBoolean(R.styleable.XEditText_x_togglePwdDrawableEnable, true) &&
            inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD == InputType.TYPE_TEXT_VARIATION_PASSWORD
        a.recycle()
        doAfterTextChanged { updateEndDrawable() }
        // The listener fires only on later changes, so this first call shows the right icon for
        // the starting text.
        updateEndDrawable()
    }

    private fun endDrawable(): Drawable? = when {
        togglePwd -> if (pwdVisible) showPwdDrawable else hidePwdDrawable
        // A field without the toggle shows the clear icon only while it has text; with no
        // drawable, touches go straight to the normal handling.
        !disableClear && !text.isNullOrEmpty() -> clearDrawable
        else -> null
    }

    private fun updateEndDrawable() {
        // Relative compound drawables need bounds, so the intrinsic size is applied before
        // setting.
        endDrawable()?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        setCompoundDrawablesRelative(null, null, endDrawable(), null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val drawable = endDrawable()
        // totalPaddingEnd spans the end padding plus the drawable and its gap, so x past width
        // minus it lands on the icon.
        if (drawable != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - totalPaddingEnd
        ) {
            if (togglePwd) {
                pwdVisible = !pwdVisible
                transformationMethod = if (pwdVisible) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
                // Keeps the cursor at the end after the text is redrawn with the new
                // transformation.
                setSelection(length())
                updateEndDrawable()
            } else {
                setText("")
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
