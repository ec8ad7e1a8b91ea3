/*
 * Builds a chat input bar entirely in code: a hidden reply strip, a row of voice toggle, text
 * field or hold-to-talk button, plus button and send button, and a hidden four-column function
 * grid below. Text goes out through send(), which routes by replyPacketId and then clears the
 * field. A press on the hold-to-talk button checks the record permission, and startRecord writes
 * an AAC m4a file under the cache folder. Releasing calls stopRecord(true), which reports the file
 * through onOver only when it ran a whole second or more. setBanned shares the visibility state
 * with toggleVoice and hideKeyboardAndInputView, and disables the controls while either mute flag
 * is set.
 */
package cn.weldalia.inputview

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.weldalia.inputview.entity.FunctionEntity
import cn.weldalia.inputview.iml.AdapterItemClickListener
import cn.weldalia.inputview.iml.SendClickListener
import cn.weldalia.inputview.iml.VoiceOverListener
import java.io.File

/**
 * 聊天输入栏：文字输入与发送、回复栏、按住说话、功能面板（宫格）和禁言状态。
 * A reply set by setReplyMessage goes out through onSendReply with its packetId; other text through onSendClick.
 */
class InputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val replyBar = LinearLayout(context)
    private val tvReply = TextView(context)
    private val btnVoice = TextView(context)
    val etContent = EditText(context)
    private val btnRecord = TextView(context)
    private val btnMore = TextView(context)
    val btnSend = TextView(context)
    private val functionPanel = RecyclerView(context)

    /**
     * setFuncationData replaces this with the caller's own list object, and the adapter reads it
     * at bind time. Later edits the caller makes to that list show only after the next rebind.
     */
    private var functionData: MutableList<FunctionEntity> = ArrayList()
    private var functionClickListener: AdapterItemClickListener? = null
    private var sendClickListener: SendClickListener? = null
    private var voiceOverListener: VoiceOverListener? = null
    /**
     * Non-null exactly while the reply strip is shown. setReplyMessage sets it, and clearReply
     * (the close button, or a sent reply) clears it.
     */
    private var replyPacketId: String? = null

    /** [0] 个人禁言, [1] 全员禁言 */
    private val banned = BooleanArray(2)
    /**
     * Non-null only while a recording runs. stopRecord treats null as "nothing to stop", so a
     * second release or cancel does nothing.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    /**
     * Taken from elapsedRealtime in milliseconds, so wall-clock changes during a recording do not
     * alter the measured length.
     */
    private var recordStart = 0L

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        replyBar.gravity = Gravity.CENTER_VERTICAL
        replyBar.setPadding(dp(12), dp(4), dp(12), dp(4))
        replyBar.visibility = GONE
        tvReply.maxLines = 1
        tvReply.setTextColor(0xFF999999.toInt())
        replyBar.addView(tvReply, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // Close button of the reply strip: it drops the pending packetId as well as hiding the
        // strip.
        replyBar.addView(TextView(context).apply {
            text = "✕"
            setPadding(dp(8), 0, 0, 0)
            setOnClickListener { clearReply() }
        })
        addView(replyBar)

        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dp(8), dp(6), dp(8), dp(6))
        btnVoice.text = "语音"
        btnVoice.setOnClickListener { toggleVoice() }
        etContent.maxLines = 4
        btnRecord.text = "按住 说话"
        btnRecord.gravity = Gravity.CENTER
        btnRecord.visibility = GONE
        btnRecord.setOnTouchListener { _, event -> onRecordTouch(event) }
        btnMore.text = "＋"
        btnMore.setOnClickListener { toggleFunctionPanel() }
        btnSend.text = "发送"
        btnSend.setOnClickListener { send() }
        // Tapping the text field closes the function grid so the grid and the keyboard are not
        // both open.
        etContent.setOnClickListener { functionPanel.visibility = GONE }
        // Shared params template. btnSend gets its own copy through the copy constructor, so later
        // changes to one view's params leave the other's alone.
        val gap = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { marginStart = dp(8) }
        row.addView(btnVoice)
        row.addView(etContent, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(8) })
        // Takes the same weighted slot as etContent, at a fixed 40dp height. toggleVoice keeps
        // exactly one of the two visible.
        row.addView(btnRecord, LayoutParams(0, dp(40), 1f).apply { marginStart = dp(8) })
        row.addView(btnMore, gap)
        row.addView(btnSend, LayoutParams(gap))
        addView(row)

        // Four cells per row; eight entries in functionData make two rows.
        functionPanel.layoutManager = GridLayoutManager(context, 4)
        functionPanel.adapter = FunctionAdapter()
        functionPanel.visibility = GONE
        addView(functionPanel, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Stores the list and redraws the whole grid. It returns this so the setters can be chained.
     */
    fun setFuncationData(list: MutableList<FunctionEntity>): InputView {
        functionData = list
        functionPanel.adapter?.notifyDataSetChanged()
        return this
    }

    fun setFuncationClickListener(listener: AdapterItemClickListener): InputView {
        functionClickListener = listener
        return this
    }

    fun setSendClickListener(listener: SendClickListener): InputView {
        sendClickListener = listener
        return this
    }

    fun setVoiceOverListener(listener: VoiceOverListener): InputView {
        voiceOverListener = listener
        return this
    }

    /** Shows the reply bar with title; the next text sent replies to packetId. */
    fun setReplyMessage(title: String, packetId: String) {
        // A second call before sending replaces the earlier packetId and title.
        replyPacketId = packetId
        tvReply.text = title
        replyBar.visibility = VISIBLE
        etContent.requestFocus()
    }

    /** type 1: this member is muted, type 2: the whole room is; either one disables the bar. */
    fun setBanned(type: Int, isBanned: Boolean) {
        // type must be 1 or 2. Any other value indexes outside the two-slot array and throws
        // ArrayIndexOutOfBoundsException.
        banned[type - 1] = isBanned
        val any = banned[0] || banned[1]
        // The room-wide flag decides the hint first. With both flags set, the room-wide hint
        // shows; clearing only that flag switches to the personal hint.
        etContent.hint = when {
            banned[1] -> "全员禁言中"
            banned[0] -> "你已被禁言"
            else -> ""
        }
        // On mute, the draft is erased and the keyboard and grid are closed. Voice mode is
        // switched back to text because btnRecord is not in the disabled list below.
        if (any) {
            etContent.setText("")
            hideKeyboardAndInputView()
            if (btnRecord.visibility == VISIBLE) toggleVoice()
        }
        // Unmuting re-enables these controls, but the text erased on mute is not restored.
        listOf(etContent, btnVoice, btnMore, btnSend).forEach { it.isEnabled = !any }
    }

    fun hideKeyboardAndInputView() {
        functionPanel.visibility = GONE
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(etContent.windowToken, 0)
    }

    private fun send() {
        val content = etContent.text.toString()
        // Whitespace-only input is not sent, but non-blank text is passed on untrimmed, e.g. " hi
        // " goes out with its spaces.
        if (TextUtils.isEmpty(content.trim())) return
        val packetId = replyPacketId
        if (packetId != null) {
            sendClickListener?.onSendReply(btnSend, content, packetId)
            // The reply state is cleared only after a reply is actually sent; blank input leaves
            // it pending.
            clearReply()
        } else {
            sendClickListener?.onSendClick(btnSend, content)
        }
        // Cleared even when no send listener is set.
        etContent.setText("")
    }

    private fun clearReply() {
        replyPacketId = null
        replyBar.visibility = GONE
    }

    private fun toggleVoice() {
        // true means the bar is switching into voice mode.
        val voice = btnRecord.visibility != VISIBLE
        btnRecord.visibility = if (voice) VISIBLE else GONE
        etContent.visibility = if (voice) GONE else VISIBLE
        btnVoice.text = if (voice) "键盘" else "语音"
        if (voice) hideKeyboardAndInputView()
    }

    private fun toggleFunctionPanel() {
        // Read before hiding, because hideKeyboardAndInputView sets the grid GONE. Read
        // afterwards, show would always be true and the plus button could never close the grid.
        val show = functionPanel.visibility != VISIBLE
        hideKeyboardAndInputView()
        functionPanel.visibility = if (show) VISIBLE else GONE
    }

    private fun onRecordTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Checked on every press. On denial the press is still consumed but nothing
                // starts, so the matching release finds recorder null and does nothing.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    voiceOverListener?.noPermission(Manifest.permission.RECORD_AUDIO)
                    return true
                }
                startRecord()
            }

            // Release keeps the take and cancel discards it. Move events are ignored, so sliding
            // off the button does not stop recording.
            MotionEvent.ACTION_UP -> stopRecord(true)
            MotionEvent.ACTION_CANCEL -> stopRecord(false)
        }
        // Returning true for every event keeps this view receiving the gesture through to its
        // release.
        return true
    }

    private fun startRecord() {
        // One file per press, named by the current millisecond, in a voice folder created under
        // cacheDir when absent.
        val file = File(File(context.cacheDir, "voice").apply { mkdirs() }, "${System.currentTimeMillis()}.m4a")
        try {
            // The field is assigned only after start() returns. If any setup step throws, it stays
            // null and stopRecord returns at once.
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            // File and start time are recorded only for a recording that actually started.
            recordFile = file
            recordStart = SystemClock.elapsedRealtime()
            btnRecord.text = "松开 结束"
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
        }
    }

    /** A recording shorter than one second is dropped. */
    private fun stopRecord(keep: Boolean) {
        // Clearing the field first makes repeated calls return early.
        val active = recorder ?: return
        recorder = null
        btnRecord.text = "按住 说话"
        // Whole seconds, truncated: 1999 ms gives 1, and 999 ms gives 0.
        val seconds = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
        val file = recordFile ?: return
        try {
            // MediaRecorder.stop throws a RuntimeException when no usable audio was captured. The
            // file is then deleted, and finally still releases the recorder.
            active.stop()
        } catch (e: RuntimeException) {
            file.delete()
            return
        } finally {
            active.release()
        }
        // Example: a 0.8 s hold gives seconds 0, so the file is deleted even though keep is true.
        if (keep && seconds >= 1) voiceOverListener?.onOver(file.name, file.absolutePath, seconds)
        else file.delete()
    }

    /**
     * Converts dp to pixels by truncating: 12dp at density 2.75 gives 33.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /**
     * Each cell is a vertical stack of a 48dp icon over a centred title. onBindViewHolder finds
     * them by child index 0 and 1.
     */
    private inner class FunctionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = LinearLayout(parent.context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, dp(12), 0, dp(12))
                addView(ImageView(parent.context), LayoutParams(dp(48), dp(48)))
                addView(TextView(parent.context).apply { gravity = Gravity.CENTER })
            }
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as LinearLayout
            (cell.getChildAt(0) as ImageView).setImageResource(functionData[position].iconRes)
            (cell.getChildAt(1) as TextView).text = functionData[position].title
            // The position is read when the click happens, so it matches the item's place at that
            // moment rather than at bind time.
            cell.setOnClickListener { functionClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = functionData.size
    }
}
