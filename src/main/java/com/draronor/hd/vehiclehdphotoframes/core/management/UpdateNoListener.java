/*
 * Handles the No button of the update prompt: it dismisses the dialog, clears updateRequired so
 * that fetchData reads the saved update data file, runs that load and then calls the shared
 * callback's onFailure. The load reports onSuccess itself unless an asset sync is running, so the
 * callback usually sees onSuccess before this onFailure.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import android.support.v7.app.AlertDialog;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;

final class UpdateNoListener implements DialogInterface.OnClickListener {
    final Activity activity;

    UpdateNoListener(Activity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        AlertDialog getAlertDialog = DataUpdateManager.getAlertDialog(DataUpdateManager.INSTANCE);
        if (getAlertDialog == null)
            Intrinsics.throwNpe();
        getAlertDialog.dismiss();
        // This must come before fetchData, which would otherwise send the server request again.
        DataUpdateManager.INSTANCE.setUpdateRequired(false);
        DataUpdateManager.fetchData(DataUpdateManager.INSTANCE, this.activity);
        DataCallback getCallback = DataUpdateManager.getCallback(DataUpdateManager.INSTANCE);
        if (getCallback == null)
            Intrinsics.throwNpe();
        getCallback.onFailure();
    }
}
