/*
 * Handles the Yes button of the update prompt: it dismisses the dialog and runs fetchData with
 * updateRequired still true, so the data is requested from the server and UpdateResponseCallback
 * reports the result.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import android.support.v7.app.AlertDialog;

final class UpdateYesListener implements DialogInterface.OnClickListener {
    final Activity activity;

    UpdateYesListener(Activity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        AlertDialog getAlertDialog = DataUpdateManager.getAlertDialog(DataUpdateManager.INSTANCE);
        if (getAlertDialog == null)
            Intrinsics.throwNpe();
        getAlertDialog.dismiss();
        DataUpdateManager.fetchData(DataUpdateManager.INSTANCE, this.activity);
    }
}
