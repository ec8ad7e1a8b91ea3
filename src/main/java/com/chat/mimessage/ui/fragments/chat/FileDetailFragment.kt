/*
 * Shows a chat file's name and size, downloads the file into app storage and then opens it with an
 * outside app. Whether the local copy exists decides the screen's state and what the button does.
 * A download goes through a part file, so an existing local copy is always a whole file. Progress
 * runs from 0 to 100, and a failure resets it and offers a new download.
 */
package com.chat.mimessage.ui.fragments.chat

import android.content.Intent
import android.os.Environment
import android.text.format.Formatter
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseFragment
import com.chat.mimessage.bean.FileBean
import com.chat.mimessage.databinding.FragmentFileDetailBinding
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件详情：文件名和大小；下载到本地（失败可重新下载），下载完成后打开
 */
class FileDetailFragment : BaseFragment<FragmentFileDetailBinding>() {
    private lateinit var fileBean: FileBean

    /** The downloaded copy: the app's downloads, in a folder per message (FileBean.name is its packetId). */
    val localFile: File by lazy {
        // The file name is the last path part of the nickname if it is non-empty, otherwise of the
        // url: a url ending in /files/report.pdf with no nickname gives report.pdf.
        val name = (fileBean.nickname?.takeIf { it.isNotEmpty() } ?: fileBean.url ?: "").substringAfterLast('/')
        // Computed on first use, which must come after operateParams has set fileBean.
        File(File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileBean.name ?: ""), name)
    }

    override fun getViewBinding() = FragmentFileDetailBinding.inflate(layoutInflater)

    override fun operateParams() {
        super.operateParams()
        // A missing or wrong-typed argument gives an empty FileBean rather than a failure.
        @Suppress("DEPRECATION")
        fileBean = arguments?.getSerializable("fileBean") as? FileBean ?: FileBean()
    }

    override fun initView() {
        super.initView()
        setStatusBarFull(mBinding.viewStatus)
        setToolBarStyle(mBinding.toolbar.root, getString(R.string.file_detail), bgColor = R.color.transparent)
        mBinding.itemFileName.text = localFile.name
        // A null size shows as zero bytes.
        mBinding.mucDateilsSize.text = Formatter.formatFileSize(requireContext(), fileBean.size ?: 0)
        mBinding.numberProgressBar.max = 100
        if (localFile.exists()) showDownloaded() else mBinding.mucFileSelectBtn.setText(R.string.download)
        // The choice is made at tap time, so after a finished download the same button opens the
        // file.
        mBinding.mucFileSelectBtn.setOnClickListener { if (localFile.exists()) open() else download() }
    }

    private fun showDownloaded() {
        mBinding.numberProgressBar.progress = 100
        mBinding.loadFailedTv.setText(R.string.download_complete)
        mBinding.mucFileSelectBtn.setText(R.string.open)
    }

    /** Downloads into a part file that becomes the local copy once whole, then opens it. */
    private fun download() {
        // Disabled for the whole download, so a second tap cannot start another writer on the same
        // part file.
        mBinding.mucFileSelectBtn.isEnabled = false
        mBinding.loadFailedTv.setText(R.string.downloading)
        val progress = mBinding.numberProgressBar
        viewLifecycleOwner.lifecycleScope.launch {
            val done = withContext(Dispatchers.IO) {
                val part = File(localFile.path + ".part")
                try {
                    val connection = URL(fileBean.url).openConnection() as HttpURLConnection
                    // A non-200 reply ends the download before any file is created.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return@withContext false
                    // An unknown length (-1) or an empty one is raised to 1, so the percentage
                    // never divides by zero.
                    val total = connection.contentLengthLong.coerceAtLeast(1)
                    // The part file lives beside the local copy, so the folder must exist before
                    // writing starts.
                    localFile.parentFile?.mkdirs()
                    connection.inputStream.use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var sent = 0L
                            var read: Int
                            while (input.read(buffer).also { read = it } != -1) {
                                output.write(buffer, 0, read)
                                sent += read
                                // For example, 50,000 of 200,000 bytes gives 50,000 * 100 /
                                // 200,000 = 25.
                                progress.progress = (sent * 100 / total).toInt()
                            }
                        }
                    }
                    // The rename's success is the download's result, so the local copy appears
                    // only once the file is whole.
                    part.renameTo(localFile)
                } catch (e: Exception) {
                    // Any error drops the partial file, so a retry starts clean.
                    part.delete()
                    false
                }
            }
            // Back on the main thread, the button works again whatever the outcome.
            mBinding.mucFileSelectBtn.isEnabled = true
            if (done) {
                showDownloaded()
                open()
            } else {
                progress.progress = 0
                mBinding.loadFailedTv.setText(R.string.download_error)
                mBinding.mucFileSelectBtn.setText(R.string.redownload)
            }
        }
    }

    /** Hands the local copy to an app that views its kind, through PictureSelector's file provider. */
    private fun open() {
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".luckProvider", localFile)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(localFile.extension.lowercase()) ?: "*/*"
        // The read grant lets the chosen app read the content uri from the provider.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(view, getString(R.string.open)))
    }
}
