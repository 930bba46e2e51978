/*
 * Shows the update prompt stored in DataUpdateManager when run; connectivityAvailable posts the
 * single INSTANCE to the UI thread after building the dialog, and a null dialog throws.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import kotlin.jvm.internal.Intrinsics;
import android.support.v7.app.AlertDialog;

final class ShowDialogRunnable implements Runnable {
    public static final ShowDialogRunnable INSTANCE = new ShowDialogRunnable();

    @Override
    public final void run() {
        AlertDialog getAlertDialog = DataUpdateManager.getAlertDialog(DataUpdateManager.INSTANCE);
        if (getAlertDialog == null)
            Intrinsics.throwNpe();
        getAlertDialog.show();
    }
}
