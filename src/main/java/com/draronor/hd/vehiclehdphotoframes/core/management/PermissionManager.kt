package com.draronor.hd.vehiclehdphotoframes.core.management

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

/**
 * Asks for the runtime permissions the app needs. When they are granted already the callback runs
 * at once; otherwise they are requested, after a rationale on the given view's snackbar where the
 * system says one is due.
 */
object PermissionManager {
    private const val REQUEST_STORAGE = 101
    private const val REQUEST_CAMERA = 102
    private const val REQUEST_ALL = 103
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)

    interface PermissionSuccessCallback {
        fun onPermissionGranted()
    }

    fun requestStoragePermissions(activity: Activity, snackView: View, rationale: String, callback: PermissionSuccessCallback) {
        request(activity, snackView, rationale, STORAGE, REQUEST_STORAGE, callback)
    }

    fun requestCameraPermission(activity: Activity, snackView: View, rationale: String, callback: PermissionSuccessCallback) {
        request(activity, snackView, rationale, CAMERA, REQUEST_CAMERA, callback)
    }

    /** Asks up front for every permission the app uses that is not granted yet. */
    fun requestPermissions(activity: Activity) {
        val missing = (STORAGE + CAMERA).filter { !isGranted(activity, it) }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_ALL)
        }
    }

    private fun isGranted(activity: Activity, permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun request(activity: Activity, snackView: View, rationale: String, permissions: Array<String>,
                        requestCode: Int, callback: PermissionSuccessCallback) {
        if (permissions.all { isGranted(activity, it) }) {
            callback.onPermissionGranted()
        } else if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            Snackbar.make(snackView, rationale, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK") { ActivityCompat.requestPermissions(activity, permissions, requestCode) }
                .show()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }
}
