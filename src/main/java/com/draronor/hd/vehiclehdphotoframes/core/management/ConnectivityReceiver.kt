/*
 * Reports network changes as a broadcast receiver: on each broadcast it reads the active network
 * and passes a connected-or-connecting flag to one listener. The listener is kept in the companion
 * object, so it is shared by all instances. setListener replaces any earlier listener, and passing
 * null stops notifications. isOnline is a direct check through the application context.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.draronor.hd.vehiclehdphotoframes.adsmanager.MyApplication

class ConnectivityReceiver : BroadcastReceiver() {
    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, arg1: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected =
            activeNetwork != null && activeNetwork.isConnectedOrConnecting
        if (connectivityListener != null) connectivityListener!!.onConnectivityChanged(
            isConnected
        )
    }

    companion object {
        private var connectivityListener: ConnectivityListener? = null

        fun setListener(listener: ConnectivityListener?) {
            connectivityListener = listener
        }

        @SuppressLint("ServiceCast")
        fun isOnline(): Boolean {
            val myApplication = MyApplication.getInstance()
            val connectivityManager =
                myApplication!!.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // Unlike onReceive, this needs the network to be available and fully connected; a
            // network that is only connecting gives false.
            return networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
        }
    }
}
