package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{

    DismissClickListener(Dialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final Dialog dialog;
}
