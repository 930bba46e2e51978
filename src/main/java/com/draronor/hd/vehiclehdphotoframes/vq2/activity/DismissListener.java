/*
 * Stateless dialog click listener shared through one static instance: any button press just
 * dismisses the dialog.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
