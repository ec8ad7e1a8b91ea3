/*
 * Extension helpers for Android views: they find a view's activity, lifecycle owner and coroutine
 * scope, and they debounce clicks or split single taps from double taps. They also keep a
 * container's children, or a ConstraintLayout Flow's referenced ids, in step with a list of views,
 * page a ViewPager2 with wrap-around, and scroll a RecyclerView to a position with an offset. The
 * debounce helpers share the triggerLastTime and triggerDelay view tags. The add-item helpers
 * share the list from getViewList, so each call can remove what the previous call showed.
 */
package com.chat.mimessage.utils

import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.Group
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chat.mimessage.R
import kotlin.math.sqrt

const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

/**
- 获取FragmentActivity
 */
val View?.aty: FragmentActivity?
    get() {
        // This is non-null only when the view's context is itself a FragmentActivity; a context
        // that wraps one yields null.
        return (this?.context as? FragmentActivity)
    }

/**
- 获取生命周期owner
 */
val View?.lifeCycleOwner: LifecycleOwner?
    get() {
        return this?.run {
            // findFragment throws when the view is not inside a fragment, so runCatching turns
            // that into null and the context is tried instead.
            runCatching { findFragment<Fragment>() }.getOrNull().let {
                return@run when (it) {
                    is DialogFragment -> it
                    // Outside any fragment the context is used only if it is a LifecycleOwner;
                    // otherwise the result is null.
                    null -> context as? LifecycleOwner
                    else -> it.viewLifecycleOwner
                }
            }
        }
    }

/**
- 获取生命周期
 */
val View?.lifecycle: Lifecycle?
    get() {
        // This is null whenever lifeCycleOwner is null, including for a null receiver.
        return lifeCycleOwner?.lifecycle
    }

/**
- 获取协程作用域
 */
val View?.lifecycleScope: LifecycleCoroutineScope?
    get() {
        return lifeCycleOwner?.lifecycleScope
    }

/**
- 更改相应的颜色值
 */
fun View.changeDrawableColor(@ColorRes colorRes: Int?) = colorRes?.let {
    // Only a GradientDrawable background is recolored; a null colorRes or any other background
    // type makes the result null.
    return@let (background as? GradientDrawable)
        ?.apply {
            // mutate gives this view its own drawable state, so the color change does not spread
            // to other views that share the same drawable.
            mutate()
            val color = context.colorValue(colorRes)
            setColor(color)
        }
}

/**
 * 测量view宽高
 * @return intArrayOf(width, height)
 */
fun View.unDisplayViewSize(): IntArray {
    // Both axes are measured UNSPECIFIED, so the result is the size the view asks for with no
    // parent limit, and it is available before layout.
    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    return intArrayOf(measuredWidth, measuredHeight)
}

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(it as T) }

fun <T : View> T.safeClick(time: Long = 600L, block: (T) -> Unit) {
    // The delay is kept in a view tag, so clickEnable reads it at tap time.
    triggerDelay = time
    setOnClickListener {
        if (this.clickEnable()) {
            block(it as T)
        }
    }
}

inline fun Group.setAllOnClickListener(listener: OnLazyClickListener) {
    for (id in this.referencedIds) {
        this.rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

fun <T : Group> T.safeClick(block: (View) -> Unit) {
    for (id in this.referencedIds) {
        val safeClickView = rootView.findViewById<View>(id)
        // The delay is fixed at 600 ms for each member view, and each view keeps its own last-tap
        // time, so taps on different members are not debounced against each other.
        safeClickView.triggerDelay = 600L
        safeClickView.setOnClickListener {
            if (safeClickView.clickEnable()) {
                block(it)
            }
        }
    }
}



/*防重复点击*/
var <T : View> T.triggerLastTime: Long
    get() = (getTag(R.id.click_last_time) as Long?) ?: -601L
    set(value) {
        setTag(R.id.click_last_time, value)
    }
var <T : View> T.triggerDelay: Long
    get() = (getTag(R.id.click_delay_time) as Long?) ?: 600L
    set(value) {
        setTag(R.id.click_delay_time, value)
    }

/**
 * Every call records the current time, even a rejected one. With a 600 ms delay, taps at 1000,
 * 1400, 1900 and 2500 ms give: pass, blocked (400), blocked (500), pass (600).
 */
fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val flag = currentTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentTime
    return flag
}

fun <T : View> T.doubleClick(block: (T) -> Unit) {
    val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A confirmed single tap is re-issued as performClick, after the double-tap timeout
            // has passed.
            performClick()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // On a double tap the single-tap callback is not called, so a plain click listener
            // does not run.
            block(this@doubleClick)
            return true
        }
    })
    setOnTouchListener { _, event ->
        gestureDetector.onTouchEvent(event)
        // Every touch is consumed. A single tap, once no second tap follows, goes through
        // performClick, so a normal click listener still fires.
        true
    }
}

/**
 * This replaces all existing input filters with just the length filter.
 */
fun EditText.setNameLengthLimit(maxLength: Int = 8) {
    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    setFilters(filters)
}

fun EditText.appendText(text: String) {
    // A cursor inside the text inserts there: "abc" with the cursor at 1 plus "X" gives "aXbc". A
    // cursor at the end, or a selection of -1, appends.
    if (selectionStart in 0..<length()) {
        editableText.insert(selectionStart, text)
    } else {
        editableText.append(text)
    }
}

fun ViewPager2.nextPager(smoothScroll: Boolean = true) {
    // It wraps around: with 3 items on item 2, the next position is 3, so it goes to 0.
    val nextPosition = currentItem + 1
    setCurrentItem(
        if (nextPosition >= adapter?.itemCount ?: 0) {
            0
        } else nextPosition, smoothScroll
    )
}

fun ViewPager2.prePager(smoothScroll: Boolean = true) {
    // It wraps around backwards: with 3 items on item 0, it goes to item 2.
    val prePosition = currentItem - 1
    setCurrentItem(
        if (prePosition < 0) {
            (adapter?.itemCount ?: 0) - 1
        } else prePosition, smoothScroll
    )
}

/**
 * A pending listener from an earlier call is removed first, so only the latest block can run.
 */
fun View.doOnGlobal(block: () -> Unit) {
    (getTag(R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.also {
        viewTreeObserver.removeOnGlobalLayoutListener(it)
        setTag(R.id.global_layout_listener, null)
    }
    object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // It waits until the view is attached and has a width, then removes itself, so the
            // block runs at most once.
            if (parent != null && width > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                setTag(R.id.global_layout_listener, null)
                block()
            }
        }
    }.also {
        setTag(R.id.global_layout_listener, it)
        viewTreeObserver.addOnGlobalLayoutListener(it)
        // The dispatch runs listeners right away, so an already laid-out view runs the block
        // before this call returns.
        viewTreeObserver.dispatchOnGlobalLayout()
    }
}

fun <V : View> View.getViewList(): List<V> {
    // The list is created lazily and kept in a tag, so every call gets the same instance; V is not
    // checked.
    return (getTag(R.id.view_list) as? MutableList<V>) ?: mutableListOf<V>().also {
        setTag(R.id.view_list, it)
    }
}

/**
 * 处理显示列表
 * @param showList 显示列表
 */
fun ViewGroup.addItemView(
    showList: List<View>,
    historyList: List<View> = getViewList(),
    getParams: (View) -> ViewGroup.LayoutParams = { param -> param.layoutParams ?: ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) }
) {
    if (showList.isEmpty()) {
        removeAllViews()
        return
    }
    // 当前展示个数比历史展示个数少,移除
    if (historyList.size - showList.size > 0) {
        // Removal happens only when fewer views show than last time. For example, history [A, B,
        // C] with show [A, B] removes C.
        historyList.filter { !showList.contains(it) }
            .forEach {
                removeView(it)
            }
    }
    // 不存在,则添加
    showList.asSequence().filter { !children.contains(it) }
        .forEach { view ->
            val parentView = view.parent as? ViewGroup
            // A view still held by another parent is detached first, because addView throws for a
            // view that already has a parent.
            parentView?.removeView(view)
            // New views go to the end, so children already present keep their positions even if
            // showList orders them differently.
            addView(view, getParams(view))
        }
    // The cached list remembers what shows now, for the next call's removals.
    (getViewList<View>() as MutableList<View>).run { clear(); addAll(showList) }
}

fun ViewGroup.addItemViewInFlow(
    flow: Flow,
    viewList: List<View>,
    getParams: (View) -> ViewGroup.LayoutParams = { param ->
        param.layoutParams ?: ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    },
) {
    // Every child except Flow helpers is removed, then viewList is added back in order.
    children.filter { it !is Flow }.toList().forEach {
        removeView(it)
    }
    val ids = IntArray(viewList.size)
    viewList.forEachIndexed { index, view ->
        val parentView = view.parent as? ViewGroup
        parentView?.removeView(view)
        addView(view, getParams(view))
        // The ids array follows viewList order, and that order sets how the Flow places the views.
        ids[index] = view.id
    }
    flow.referencedIds = ids
    // The layout request is posted to the message queue, so it runs after this call returns.
    post {
        requestLayout()
    }
}

inline fun <reified V : View> ViewGroup.addItemViewInFlow(
    showList: List<V>,
    getParams: (View) -> ViewGroup.LayoutParams = { param ->
        param.layoutParams ?: ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    },
) {
    // Only children of type V are counted and removed, so the Flow and other children stay.
    val currentList = children.filter { it is V }.toList()
    if (currentList.size - showList.size > 0) {
        currentList.filter { !showList.contains(it) }.forEach {
            removeView(it)
        }
    }
    (findChild1 { it is Flow } as? Flow)?.also { flow ->
        showList.asSequence().filter { !children.contains(it) }.forEach { view ->
            val parentView = view.parent as? ViewGroup
            parentView?.removeView(view)
            addView(view, getParams(view))
        }
        // New views are added and ids set only when a Flow is found; removals above happen either
        // way.
        flow.referencedIds = showList.map { it.id }.toIntArray()
    }
}

/**
 * 处理显示列表
 * @param showList 显示列表
 * @param targetFlow 传入flow,不为空时重新赋值ids, 优先使用传入的flow,
 * 否则找到第一个flow,如果都找不到,则不作操作
 */
fun ViewGroup.addItemViewInFlow1(
    showList: List<View>,
    targetFlow: Flow? = null,
    historyList: List<View> = getViewList(),
    getParams: (View) -> ViewGroup.LayoutParams = { param -> param.layoutParams ?: ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) }
) {
    // 当前展示个数比历史展示个数少,移除
    if (historyList.size - showList.size > 0) {
        historyList.filter { !showList.contains(it) }
            .forEach {
                removeView(it)
            }
    }
    (targetFlow ?: findChild1 { it is Flow } as? Flow)?.also { flow ->
        showList.asSequence().filter { !children.contains(it) }
            .forEach { view ->
                val parentView = view.parent as? ViewGroup
                parentView?.removeView(view)
                addView(view, getParams(view))
            }
        // The cached list is updated only when a Flow was found.
        flow.referencedIds = showList.map { it.id }.toIntArray()
        (getViewList<View>() as MutableList<View>).run { clear(); addAll(showList) }
    }
}

/**
 * 在当前view下查找指定类型和view
 */
inline fun <reified V : View> View.findChild(block: (V) -> Unit = {}): V? {
    // findChild1 tests the receiver first, so the receiver itself is returned when it is a V.
    return findChild1 { it is V }.covert<V>()?.apply {
        block(this)
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified V : View> View?.covert(): V? {
    return this as? V
}

/**
 * It searches depth-first in child order and returns the first view that matches the predicate.
 */
fun View?.findChild1(predicate: (View) -> Boolean): View? {
    if (this == null) return null
    if (predicate(this)) return this
    if (this !is ViewGroup || this.childCount == 0) return null
    this.children.forEach {
        it.findChild1(predicate)?.run {
            return this
        } ?: return@forEach
    }
    return null
}

fun TextView?.setTextOrGone(text: String?, hideVis: Int = View.GONE) {
    // Null or empty text hides the view with hideVis; pass INVISIBLE to keep its space. A null
    // receiver does nothing.
    if (text.isNullOrEmpty()) {
        this?.visibility = hideVis
    } else {
        this?.visibility = View.VISIBLE
        this?.text = text
    }
}

/**
 * A null value counts as false: null.toVisible() is GONE and null.toGone() is VISIBLE.
 */
fun Boolean?.toVisible() = if(this == true) View.VISIBLE else View.GONE
fun Boolean?.toGone() = if(this == true) View.GONE else View.VISIBLE

/**
 * 滚动到顶部并控制偏移量
 */
fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int = 0) {
    // A new scroller for each call, so it scrolls with this call's offset.
    val scroller = object : LinearSmoothScroller(context) {
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
            // super fills in the default action, which the update below overrides whenever the
            // time is positive.
            super.onTargetFound(targetView, state, action)
            val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
            // The vertical distance snaps the target's top to the list's top edge.
            val dy = calculateDyToMakeVisible(targetView, SNAP_TO_START)
            // The duration comes from the straight-line distance: dx 0 and dy -300 give 300.
            val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
            val time = calculateTimeForDeceleration(distance)
            if (time > 0) {
                // -dy scrolls the target to the top, and subtracting the offset stops it short.
                // With dy -300 and offset 50, the list scrolls 250 and the item ends 50 px below
                // the top.
                action.update(-dx, -dy - offset, time, mDecelerateInterpolator)
            }
        }
    }
    scroller.targetPosition = position
    // With no layout manager nothing scrolls.
    layoutManager?.startSmoothScroll(scroller)
}


fun View?.show(show: Boolean?, hide: Int = View.GONE): View? {
    // The receiver is returned so calls can be chained.
    this?.visibility = if(show == true) View.VISIBLE else hide
    return this
}

inline fun <reified V : View> View?.isView(): Boolean {
    return (this as? V)?.let {

        true
    } ?: false
}

/**
 * 判断view是否可以隐藏键盘逻辑
 */
fun View?.isShouldHideKeyboard(event: MotionEvent): Boolean {
    // The event's x and y are compared with the EditText's bounds in window coordinates. A touch
    // on or beyond an edge returns true; any view that is not an EditText returns false.
    if (this is EditText) {
        val location = intArrayOf(0, 0)
        this.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        return (event.x <= left ||
                event.x >= left + width ||
                event.y <= top ||
                event.y >= top + height)
    }
    return false
}
