/*
 * Asks the system media scanner to scan one file and reports back to the creating activity. The
 * constructor stores the path, checks that the activity implements ScanListener, then connects.
 * Once connected, the file is scanned with the given mime type. On completion the scanner
 * disconnects and the listener is called.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management

import android.app.Activity
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

class MediaScanner(
    private val activity: Activity,
    file: File?,
    private val mimeType: String?,
    private val scanRecursive: Boolean,
    private val requestCode: Int
) : MediaScannerConnection.MediaScannerConnectionClient {
    private val scanner: MediaScannerConnection
    private var path: String
    private val listener: ScanListener

    override fun onMediaScannerConnected() {
        scanner.scanFile(path, mimeType)
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        scanner.disconnect()

        // This passes the stored request path, not the path the scanner reports back.
        listener.onScanFinished(activity, this.path, scanRecursive, requestCode)
    }

    interface ScanListener {
        fun onScanFinished(Activity: Activity, path: String, scanRecursive: Boolean, requestCode: Int)
    }

    init {
        path = file!!.absolutePath
        scanner = MediaScannerConnection(
            activity,
            this
        )

        if (activity is ScanListener) {
            listener = activity
        } else {
            // The activity is checked before connect(), so no scan starts for an activity that
            // cannot receive the result.
            throw RuntimeException(activity.toString() + " must implement OnShapeSelectedListener")
        }
        scanner.connect()
    }
}
