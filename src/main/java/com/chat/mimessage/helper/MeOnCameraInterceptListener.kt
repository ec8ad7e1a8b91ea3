/*
 * Replaces the picker's camera launch with SimpleCameraX, passing on the requested camera mode and
 * starting it from the fragment's activity with the given request code.
 */
package com.chat.mimessage.helper

import androidx.fragment.app.Fragment
import com.luck.lib.camerax.SimpleCameraX
import com.luck.picture.lib.interfaces.OnCameraInterceptListener

/**
 * 拍摄：用 CameraX 的拍照/录像页代替系统相机（自动旋转、25 帧、3 Mbit/s、显示录制时长）
 */
class MeOnCameraInterceptListener : OnCameraInterceptListener {
    override fun openCamera(fragment: Fragment, cameraMode: Int, requestCode: Int) {
        // 3 * 1024 * 1024 is 3,145,728 bits per second.
        SimpleCameraX.of()
            .setCameraMode(cameraMode)
            .setVideoFrameRate(25)
            .setVideoBitRate(3 * 1024 * 1024)
            .isDisplayRecordChangeTime(true)
            .isAutoRotation(true)
            .start(fragment.requireActivity(), fragment, requestCode)
    }
}
