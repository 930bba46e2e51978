package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The no-network prompt: offers to turn on Wi-Fi or mobile data, and tells the listener what the
 * user chose. The network coming back is reported separately by ConnectivityReceiver.
 */
public final class ConnectivityChecker {
    private final Context context;
    private final ConnectivityListener listener;

    public interface ConnectivityListener {
        /** The user went to turn on Wi-Fi. */
        void onLoadStarted();

        /** The user cancelled. */
        void onLoadFinished();

        /** The user went to turn on mobile data. */
        void onLoadFailed();
    }

    public ConnectivityChecker(Context context, ConnectivityListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void check() {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Turn on Wi-Fi or mobile data to get the latest content.")
                .setCancelable(false)
                .setPositiveButton("Wi-Fi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoadStarted();
                        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNeutralButton("Mobile Data", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoadFailed();
                        context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoadFinished();
                    }
                })
                .show();
    }
}
