/*
 * Lets a fragment pick an image from the gallery, shoot a photo or video, and preview media, all
 * through PictureSelector. Each public entry point first checks its permission set with
 * XXPermissions. Only when every permission is granted, either already or after the request, does
 * it call a private builder that configures a fresh selector. That builder passes the result list
 * to onSuccess or a cancel to onFailed; a denial shows a toast and calls neither callback.
 * Optional cropping goes through ImageFileCropEngine, which hands the image to UCrop, and camera
 * capture goes through MeOnCameraInterceptListener, which launches SimpleCameraX; the object keeps
 * no state between calls.
 */
package com.chat.mimessage.helper

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chat.mimessage.R
import com.chat.mimessage.base.BaseApplication
import com.chat.mimessage.bean.PicCropBean
import com.chat.mimessage.enums.ImageLoadType
import com.chat.mimessage.utils.FileUtils
import com.chat.mimessage.utils.GlideEngine
import com.chat.mimessage.utils.getAppColor
import com.chat.mimessage.utils.showToast
import com.hjq.permissions.XXPermissions
import com.luck.lib.camerax.SimpleCameraX
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnCameraInterceptListener
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File

object PictureHelper {

    /**
     * Opens the image gallery with the camera entry shown; needCrop adds a UCrop step built from a
     * default PicCropBean before the result is delivered.
     */
    fun openThumb(fragment: Fragment,
                  needCrop: Boolean = false,
                  onSuccess: (MutableList<LocalMedia>) -> Unit,
                  onFailed: () -> Unit) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Fast path when the permissions are already held, so no request dialog is shown.
        if (XXPermissions.isGranted(fragment.requireContext(),
            permissions)) {
            openThumbOne(fragment, needCrop, onSuccess, onFailed)
        }else{
            // The request callback ignores the granted list and acts only on allGranted; a partial
            // grant counts as a denial, and onFailed is not called.
            XXPermissions.with(fragment.requireContext()).permission(
                permissions
            ).request { _, allGranted ->
                if (allGranted) {
                    openThumbOne(fragment, needCrop, onSuccess, onFailed)
                }else{
                    showToast("相册或者相机权限获取失败")
                }
            }

        }
    }

    private fun openThumbOne(
        fragment: Fragment,
        needCrop: Boolean,
        onSuccess: (MutableList<LocalMedia>) -> Unit,
        onFailed: () -> Unit
    ) {
        val model = PictureSelector.create(fragment)
            .openGallery(SelectMimeType.ofImage())
        // The crop engine must be set before forResult, because forResult starts the selector with
        // the configuration as it stands then.
        if (needCrop) {
            model.setCropEngine(ImageFileCropEngine(cropBean = PicCropBean()))
        }
        model.isDisplayCamera(true)
            .setSelectionMode(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null result list is dropped, so in that case neither onSuccess nor
                    // onFailed runs.
                    result?.let {
                        onSuccess(it)
                    }
                }

                override fun onCancel() {
                    onFailed()
                }

            })
    }


    /**
     * Opens the camera for photo or video; RECORD_AUDIO is added to the permission set because
     * video capture with sound needs it.
     */
    fun openVideo(
        fragment: Fragment,

        onSuccess: (MutableList<LocalMedia>) -> Unit,
        onFailed: () -> Unit
    ) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
        if (XXPermissions.isGranted(fragment.requireContext(), permissions)) {
            openCameraAll( fragment, onSuccess, onFailed)
        }else{
            XXPermissions.with(fragment.requireContext()).permission(
                permissions
            ).request { _, all ->
                if (all) {
                    openCameraAll( fragment, onSuccess, onFailed)
                }else{
                    showToast("拍摄权限获取失败")
                }
            }
        }
    }

    private fun openCameraAll(
        fragment: Fragment,
        onSuccess: (MutableList<LocalMedia>) -> Unit,
        onFailed: () -> Unit
    ) {
        // ofAll lets the capture screen take either stills or video, and the intercept listener
        // replaces the default camera with SimpleCameraX.
        PictureSelector.create(fragment)
            .openCamera(SelectMimeType.ofAll())
            .setCameraInterceptListener(MeOnCameraInterceptListener())
            .forResultActivity(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    result?.let {
                        onSuccess(it)
                    }
                }

                override fun onCancel() {
                    onFailed()
                }

            })
    }


    /**
     * type chooses the capture media, defaulting to images; unlike openThumb, needCrop has no
     * default and callers must pass it.
     */
    fun openCamera(
        fragment: Fragment, type: Int = SelectMimeType.ofImage(),
        needCrop: Boolean,
        onSuccess: (MutableList<LocalMedia>) -> Unit,
        onFailed: () -> Unit
    ) {
        val  permissions =  arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (XXPermissions.isGranted(fragment.requireContext(), permissions)) {
            goCamara(needCrop = needCrop,fragment= fragment, type = type,
                onSuccess = onSuccess, onFailed = onFailed)
        }else{
            XXPermissions.with(fragment.requireContext()).permission(
                permissions
            ).request { _, allGranted ->
                if (allGranted) {
                    goCamara(needCrop = needCrop,fragment= fragment, type = type,
                        onSuccess = onSuccess,
                        onFailed = onFailed)
                }else{
                    showToast("相册或者相机权限获取失败")
                }
            }
        }
    }

    /**
     * Builds the camera selector for openCamera and differs from openCameraAll only in the
     * caller-chosen type and the optional crop engine.
     */
    private fun goCamara(
        fragment: Fragment, type: Int,
        needCrop: Boolean = false,
        onSuccess: (MutableList<LocalMedia>) -> Unit,
        onFailed: () -> Unit
    ) {
        val model = PictureSelector.create(fragment)
            .openCamera(type)
        if (needCrop) {
            model.setCropEngine(ImageFileCropEngine(PicCropBean()))
        }
        model
            .setCameraInterceptListener(MeOnCameraInterceptListener())
            .forResultActivity(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    result?.let {
                        onSuccess(it)
                    }
                }

                override fun onCancel() {
                    onFailed()
                }

            })
    }


    /**
     * Opens a full-screen preview of dataList starting at position, which should be a valid index
     * into dataList; the list is copied into a java.util.ArrayList because startActivityPreview
     * takes that type.
     */
    fun toPreviewPhoto(fragment: Fragment,
        dataList: List<LocalMedia>, position: Int
    ) {

         PictureSelector.create(fragment).openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .isHidePreviewDownload(false)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                // Long-press download only writes a log line here and returns false.
                override fun onLongPressDownload(context: Context?,media: LocalMedia?): Boolean {
                    LogUtils.d("img->onLongPressDownload")
                    return false
                }
                // Delete events from the preview are ignored, so the caller's list is never
                // changed by the preview.
                override fun onPreviewDelete(position: Int) {
                }
            })
            .startActivityPreview(position, false, java.util.ArrayList(dataList))

    }

    /**
     * Video preview always starts at the first item, plays automatically, and hands playback to
     * the system video player.
     */
    fun toPreviewVideo(fragment: Fragment, dataList: List<LocalMedia>) {

        PictureSelector.create(fragment).openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .isAutoVideoPlay(true)
            .isUseSystemVideoPlayer(true)
            .isHidePreviewDownload(false)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onLongPressDownload(context: Context?,media: LocalMedia?): Boolean {
                    LogUtils.d("imgvideo->onLongPressDownload")
                    return false
                }

                override fun onPreviewDelete(position: Int) {
                }
            })
            .startActivityPreview(0, false, java.util.ArrayList(dataList))

    }


    /**
     * Shows a bottom sheet with an empty title and two entries; only the first saves availablePath
     * through FileUtils.saveLocalFile with a callback that does nothing, and the other just closes
     * the sheet.
     */
    private fun showDownLoad(availablePath: String, context: Context, type: String) {

        XPopup.Builder(context)
            .asBottomList("", arrayOf("保存", "取消")) { position, text ->
                // index 0 is the "save" entry
                if (position == 0) {
                    FileUtils.saveLocalFile(context, availablePath, type,
                        object : OnCallbackListener<String> {
                            override fun onCall(data: String?) {

                            }
                        }, false)
                }
            }.show()
    }


    /**
     * Adapts PictureSelector's crop hook to UCrop; cropBean supplies circle mode, grid, aspect
     * ratio and max zoom for every crop this engine starts.
     */
    private class ImageFileCropEngine(private val cropBean: PicCropBean = PicCropBean()) :
        CropFileEngine {
        override fun onStartCrop(
            fragment: Fragment?,
            srcUri: Uri?,
            destinationUri: Uri?,
            dataSource: ArrayList<String>?,
            requestCode: Int
        ) {
            // If any argument is null the method returns without starting UCrop, so no cropped
            // result is produced.
            if (srcUri != null && destinationUri != null && dataSource != null && fragment != null) {
                val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
                val context = fragment.requireContext()
                uCrop.withOptions(buildOptions(context, cropBean))
                // Supplies UCrop with a Glide-based loader for its own image views.
                uCrop.setImageEngine(object : UCropImageEngine {
                    override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {

                        if (context != null && imageView != null) {
                            // type is fixed to NET_WORK, so the url string is passed to Glide
                            // as-is and the File branch is not taken; failed loads show the grey
                            // color resource, and corners are rounded with a 10-pixel radius.
                            val type = ImageLoadType.NET_WORK
                            Glide.with(context)
                                .load(if (type != ImageLoadType.NET_WORK) File(url!!) else url)
                                .centerCrop()
                                .error(R.color.color_999999)
                                .transform(RoundedCorners(10))
                                .into(imageView)
                        }

                    }

                    // The Bitmap overload does nothing and never invokes call.
                    override fun loadImage(
                        context: Context?,
                        url: Uri?,
                        maxWidth: Int,
                        maxHeight: Int,
                        call: UCropImageEngine.OnCallbackListener<Bitmap>?
                    ) {
                    }
                })
               // UCrop is started with the application context from BaseApplication; if that is
               // null, the crop screen is not launched.
               BaseApplication.context?.applicationContext?.let {
                   uCrop.start(
                       it, fragment, requestCode
                   )
               }
            }
        }


        /**
         * Turns a PicCropBean into UCrop options: full quality, fixed crop frame and hidden bottom
         * controls.
         */
        private fun buildOptions(context: Context, cropBean: PicCropBean = PicCropBean()): UCrop.Options {
            val options = UCrop.Options()
            options.setCompressionQuality(100)
            options.setFreeStyleCropEnabled(false)
            options.setHideBottomControls(true)
            options.setCircleDimmedLayer(cropBean.isCircle)
            options.setShowCropGrid(cropBean.showGrid)
            // Circle crops are saved as PNG, which can store the transparent area outside the
            // circle, while JPEG cannot; other crops use JPEG.
            options.setCompressionFormat(if (cropBean.isCircle) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
            options.setToolbarWidgetColor(getAppColor(context, R.color.white))
            options.setStatusBarColor(getAppColor(context, R.color.black_80))
            options.setToolbarColor(getAppColor(context, R.color.black_80))
            // The aspect ratio is locked only for non-circle crops, for example widthAs 1 and
            // heightAs 1 gives a square frame.
            if (!cropBean.isCircle)
                options.withAspectRatio(cropBean.widthAs, cropBean.heightAs)
            // A maxScale of 0f leaves UCrop's own zoom limit in place; any other value replaces
            // it.
            if (0f != cropBean.maxScale) {
                options.setMaxScaleMultiplier(cropBean.maxScale)
            }
            options.setStatusBarColor(getAppColor(context, R.color.black_80))
            return options
        }


    }

    /**
     * Replaces PictureSelector's built-in camera with SimpleCameraX, keeping the cameraMode and
     * requestCode it is given so the capture result returns to the same selector flow.
     */
    private class MeOnCameraInterceptListener : OnCameraInterceptListener {
        override fun openCamera(
            fragment: Fragment,
            cameraMode: Int,
            requestCode: Int
        ) {
            val builder: SimpleCameraX = SimpleCameraX.of()
            builder.isAutoRotation(true)
            builder.setCameraMode(cameraMode)
            // Video is recorded at 25 frames per second with a bit rate of 3 * 1024 * 1024, which
            // is 3,145,728.
            builder.setVideoFrameRate(25)
            builder.setVideoBitRate(3 * 1024 * 1024)
            builder.isDisplayRecordChangeTime(true)
            // The camera screen loads its thumbnails through Glide straight from the given url.
            builder.setImageEngine { context, url, imageView ->

                Glide.with(context).load(url).into(imageView)
            }
            // The camera is started from the fragment, so the capture result comes back to that
            // fragment under requestCode.
            builder.start(fragment.requireContext(), fragment, requestCode)
        }
    }
}
