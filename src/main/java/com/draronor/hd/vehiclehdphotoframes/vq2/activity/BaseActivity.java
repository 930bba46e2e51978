/*
 * Base for the app's activities: it looks up views by id through a lazily built cache, and it
 * requests the same pending-transition animation pair on most lifecycle steps after creation.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    private HashMap viewCache;

    /**
     * The map is created on first use and keyed by the boxed id. A lookup that finds nothing
     * stores null, so the next call for that id searches the layout again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Value and mask carry the same bit, so that window flag is switched on before any content
        // is set.
        this.getWindow().setFlags(1024, 1024);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStart, onRestart, onPause, onStop and onDestroy each request this pair, while onCreate
        // and onResume do not.
        this.overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }
}
