/*
 * Builds and shows an AlertDialog from plain strings, leaving out any title, message or button
 * whose text is null or empty, and routes each button click to a caller-supplied listener before
 * dismissing the dialog. The two public methods fill in the unused button texts with "" and
 * delegate to one private builder method. The dialog and listener fields are shared by every call:
 * each show overwrites them, and the click handlers read them only at click time, so they act on
 * whatever the latest call stored.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public final class  AlertDialogHelper {
    /**
     * Assigned only after builder.create() succeeds; the button handlers dismiss the dialog
     * through this field.
     */
    private AlertDialog dialog;
    /**
     * Replaced on every show call; clicks are forwarded to whichever listener was stored last.
     */
    private AlertDialogListener listener;
    private final Context context;

    public interface AlertDialogListener {
        void onPositive();

        void onNegative();

        void onNeutral();
    }

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Each part is added only when TextUtils.isEmpty is false, which covers both null and "". For
     * example, showDialog passes "" for negative and neutral, so only the positive button is
     * built.
     */
    private final void showAlertDialog(String title, String message, String positive, String negative, String neutral, final boolean cancelable,  AlertDialogListener alertDialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        this.listener = alertDialogListener;
        CharSequence charSequence = title;
        if (!TextUtils.isEmpty(charSequence)) {
            builder.setTitle(charSequence);
        }
        charSequence = message;
        if (!TextUtils.isEmpty(charSequence)) {
            builder.setMessage(charSequence);
        }
        charSequence = positive;
        if (!TextUtils.isEmpty(charSequence)) {
            // The listener callback runs before dismiss, so the callback runs while the dialog is
            // still on screen.
            builder.setPositiveButton(charSequence, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    AlertDialogListener currentListener = AlertDialogHelper.this.listener;
                    currentListener.onPositive();
                    AlertDialog currentDialog = AlertDialogHelper.this.dialog;
                    currentDialog.dismiss();
                }
            });
        }
        charSequence = neutral;
        if (!TextUtils.isEmpty(charSequence)) {
            builder.setNeutralButton(charSequence, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    AlertDialogListener currentListener = AlertDialogHelper.this.listener;
                    currentListener.onNeutral();
                    AlertDialog currentDialog = AlertDialogHelper.this.dialog;
                    currentDialog.dismiss();
                }
            });
        }
        charSequence = negative;
        if (!TextUtils.isEmpty(charSequence)) {
            builder.setNegativeButton(charSequence, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    AlertDialogListener currentListener = AlertDialogHelper.this.listener;
                    currentListener.onNegative();
                    AlertDialog currentDialog = AlertDialogHelper.this.dialog;
                    currentDialog.dismiss();
                }
            });
        }
        // With false, the back key and outside taps do not close the dialog, so only a button
        // closes it.
        builder.setCancelable(cancelable);
        // Any exception from create or show is printed and swallowed, so the caller gets no signal
        // that nothing appeared.
        try {
            this.dialog = builder.create();
            AlertDialog alertDialog = this.dialog;
            alertDialog.show();
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a dialog with only a positive button.
     */
    public final void showDialog( String title,  String message,  String positive, final boolean cancelable,  AlertDialogListener alertDialogListener) {
        showAlertDialog(title, message, positive, "", "", cancelable, alertDialogListener);
    }

    /**
     * Shows a dialog with positive and negative buttons and no neutral button.
     */
    public final void showDialogWithNegative( String title,  String message,  String positive,  String negative, final boolean cancelable,  AlertDialogListener alertDialogListener) {
        showAlertDialog(title, message, positive, negative, "", cancelable, alertDialogListener);
    }


}
