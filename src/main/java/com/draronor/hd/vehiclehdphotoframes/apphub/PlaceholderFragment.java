/*
 * Shows the same fixed empty layout as the empty fragment and keeps no other state: onCreateView
 * inflates fragment_empty, and onDestroyView runs the superclass teardown before clearing the
 * viewCache map when one exists.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderFragment extends Fragment {
    private HashMap viewCache;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Passing false for attachToRoot leaves attaching to the fragment manager, which adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        return view;
    }

    public void clearCache() {
        if ( viewCache!= null) {
            viewCache.clear();;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
