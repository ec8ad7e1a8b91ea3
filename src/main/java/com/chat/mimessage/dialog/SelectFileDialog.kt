/*
 * A file browser over a ListView. show(dir) rebuilds entries and labels in the same order, and the
 * click handler maps a row position back to entries. Folders open in place, a file closes the
 * dialog and goes to the listener, and the first row hands over to the system picker.
 */
package com.chat.mimessage.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import java.io.File

/**
 * 选择文件：从存储根目录逐级浏览，点文件即选中；第一行“系统文件”交给系统的文件选择（intent）
 */
class SelectFileDialog(context: Context, private val listener: OptionFileListener) : Dialog(context) {

    /**
     * Every method has an empty default body, so a listener overrides only the ones it needs.
     */
    interface OptionFileListener {
        fun option(files: List<File>?) {}
        fun intent() {}
        fun onFileSelected(file: File) {}
    }

    private val list = ListView(context)
    private var dir: File = Environment.getExternalStorageDirectory()
    /**
     * Index 0 is always null, which is the system-picker row; positions in the list index this
     * list directly.
     */
    private var entries: List<File?> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("选择文件")
        setContentView(list)
        list.setOnItemClickListener { _, _, position, _ ->
            val file = entries[position]
            when {
                file == null -> {
                    dismiss()
                    listener.intent()
                }

                file.isDirectory -> show(file)
                else -> {
                    dismiss()
                    listener.onFileSelected(file)
                    // A chosen file is reported twice: first on its own, then as a one-element
                    // list.
                    listener.option(listOf(file))
                }
            }
        }
        show(dir)
    }

    /** Lists dir: the system picker row, the parent (when readable), then folders and files by name. */
    private fun show(dir: File) {
        this.dir = dir
        val parent = dir.parentFile?.takeIf { it.canRead() }
        // listFiles gives null for a folder that cannot be listed, which then shows only the
        // picker and parent rows. Folders sort before files, and names sort ignoring case.
        val children = dir.listFiles()?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() })) ?: emptyList()
        entries = listOf(null) + listOfNotNull(parent) + children
        val labels = entries.map {
            when {
                it == null -> "系统文件"
                it == parent -> ".."
                it.isDirectory -> it.name + "/"
                else -> it.name
            }
        }
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)
    }
}
