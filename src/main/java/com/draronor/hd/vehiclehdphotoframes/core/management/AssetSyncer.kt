/*
 * Keeps a local folder of font files in step with the font list held by DataUpdateManager's data.
 * syncFiles compares how many entries are on disk with how many are listed. Only when the counts
 * differ does it download every listed name over HTTP into the folder. It then calls saveFileNames
 * to store the folder's current names as textFonts. While a download runs, currentPath holds the
 * file being written, so a failed transfer can delete it.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management

import android.net.Uri
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL
import java.util.Collections

object AssetSyncer {
    /**
     * Readable outside but set only here. It holds the path of the file being downloaded, or ""
     * before that file's name is known.
     */
    var currentPath = ""
        private set

    private fun downloadFiles(directory: String) {
        //download the listed files from server
        for (i in DataUpdateManager.INSTANCE.data!!.fontDetails!!.indices) {
            currentPath = "" // nothing of this file on disk yet, so nothing to delete
            var urlConnection: HttpURLConnection? = null
            var output: FileOutputStream? = null
            try {
                val url =
                    "http://downloads.example/appManagement/" + DataUpdateManager.INSTANCE.data!!.fontDetails!![i]
                //Encoding the URL so that names containing spaces can be requested.
                val formattedURI = Uri.encode(URL(url).toString(), "@#&=*+-_.,:!?()/~'%")
                urlConnection = URL(formattedURI).openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.doInput = true
                // Asking for identity encoding keeps the body uncompressed, so the reported
                // content length matches the bytes read.
                urlConnection.setRequestProperty("Accept-Encoding", "identity")
                val lenghtOfFile = urlConnection.contentLength
                //download the file
                val input = BufferedInputStream(urlConnection.inputStream, lenghtOfFile)
                // The name is taken from the unencoded url, from its last slash onward, slash
                // included. For example, directory "/data/fonts" and entry "a b.ttf" give
                // "/data/fonts/a b.ttf".
                currentPath = directory + url.substring(url.lastIndexOf("/"))
                //Save file to local storage
                output = FileOutputStream(currentPath)
                val out = BufferedOutputStream(output, lenghtOfFile)
                val data = ByteArray(lenghtOfFile)
                var total: Long = 0
                var readLen: Int
                // Each read fills the buffer from offset total into the space still left, until
                // the buffer is full or read signals end of stream.
                while (total < (data.size).toLong().also { readLen = it.toInt() } && (input.read(
                        data,
                        total.toInt(),
                        data.size - total.toInt()
                    )
                        .also {
                            readLen = it; total += readLen.toLong()
                        }) >= 0
                );
                // A stream that ended early leaves the buffer short, and the catch below removes
                // the partial file.
                if (total < (data.size).toLong()) throw IOException(
                    "Could not completely read file "
                            + currentPath
                )
                out.write(data) // now write the bytes read


                // flushing output
                output.flush()

                // closing streams
                output.close()
                input.close()
            } catch (e: SocketException) {
                File(currentPath).delete()
            } catch (e: Exception) {
                File(currentPath).delete() // a partial or empty file would pass for the font
            } finally {
                // This runs again after the normal close, and also closes the file when an
                // exception skipped that close.
                output?.close()
                urlConnection?.disconnect()
            }
        }
    }

    fun syncFiles(file: File) {
        val localFile = file.list()
        // Only the counts are compared, so a folder with the same number of differently named
        // files is not refetched. When the counts differ, every listed file is downloaded again.
        if (localFile.size != DataUpdateManager.INSTANCE.data!!.fontDetails!!.size) { // Perform sync operation
            downloadFiles(file.absolutePath)
        }
        saveFileNames(file)
    }


    fun saveFileNames(file: File) {
        val filesArray = file.list()!!
        val files: ArrayList<String> = ArrayList()
        // The name order follows File.list, which sets no particular order.
        if (filesArray.isNotEmpty()) Collections.addAll(files, *filesArray)
        DataUpdateManager.INSTANCE.data!!.textFonts = files
    }
}
