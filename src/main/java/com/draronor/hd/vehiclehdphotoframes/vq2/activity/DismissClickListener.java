/*
 * Dismisses a dialog from either a dialog button or a view click, so one object serves both
 * listener types.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class DismissClickListener implements DialogInterface.OnClickListener, android.view.View.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    DismissClickListener() {
        this(null);
    }

    DismissClickListener(Dialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog passed in by the callback, not the stored field.
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final Dialog dialog;
}
