package com.chat.mimessage.utils

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Runs onGranted once all the permissions are granted, asking the user for those that are not. */
fun requestPermission(fragment: Fragment, permissions: List<String>, onGranted: () -> Unit) {
    val context = fragment.requireContext()
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        onGranted()
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = fragment.requireActivity().activityResultRegistry.register(
        "requestPermission", ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        if (result.values.all { it }) onGranted()
    }
    launcher.launch(permissions.toTypedArray())
}
