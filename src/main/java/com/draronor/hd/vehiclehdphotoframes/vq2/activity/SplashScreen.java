/*
 * Launch screen that shows a shimmer animation and a version label, then decides which update flag
 * to hand to FirstActivity. If no update-check file is stored, it waits one second and reports an
 * update without asking the server. Otherwise it reads the file's JSON, saves both version codes
 * in the shared DataUpdateManager singleton, and asks the server through Retrofit whether either
 * code is valid. Every path after the repeated-launch check ends in openFirstActivity, which
 * passes the singleton's stored values on and closes this screen.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.network.ApiService;
import com.draronor.hd.vehiclehdphotoframes.network.RetrofitClient;
import com.draronor.hd.vehiclehdphotoframes.network.model.NotificationResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashScreen extends BaseActivity {
    /**
     * Static, so it stays true for later instances in the same process once a first onCreate has
     * got past the repeated-launch check.
     */
    private static boolean wasLaunched;
    public static final SplashScreen.Companion Companion = new SplashScreen.Companion();
    /**
     * Separate cache used by the overriding findCachedView; the base class map is not touched by
     * this screen.
     */
    private HashMap viewCache5;

    static {
        // Runs once when the class is first loaded, before any instance exists; if the library
        // cannot be found, loading throws UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * The extras carry the update flag plus the app version, server version and package name held
     * by DataUpdateManager. When the update file was missing, this screen never set the two
     * versions, so they carry whatever the singleton already held.
     */
    private final void openFirstActivity(boolean isUpdateAvailable) {
        try {
            Intent intent = new Intent((Context)this, FirstActivity.class);
            intent.putExtra("isUpdateAvailable", isUpdateAvailable);
            intent.putExtra("localVCode", DataUpdateManager.INSTANCE.getAppVersion());
            intent.putExtra("localCVCode", DataUpdateManager.INSTANCE.getServerVersion());
            intent.putExtra("app_pckg", DataUpdateManager.INSTANCE.getExtraParams());
            this.startActivity(intent);
            // Finishing means Back will not return to the splash, and the fade pair then replaces
            // the default transition.
            this.finish();
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (ActivityNotFoundException e) {
            // If FirstActivity cannot be started, only a toast is shown and the splash stays open.
            Toast.makeText(this.getApplicationContext(), R.string.generic_error_message, 1).show();
        }

    }

    @Override
    public View findCachedView(int id) {
        // Works like the base lookup: a missing view is cached as null and searched again on the
        // next call.
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }

        View view = (View)this.viewCache5.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache5.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A repeated launch that only brings the existing task to the front closes at once
        if (wasLaunched && this.getIntent() != null) {
            Intent intent = this.getIntent();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                this.finish();
                return;
            }
        }

        wasLaunched = true;
        this.setContentView(R.layout.activity_splash);

        // Allows disk access on the main thread, which the synchronous file read further down
        // performs inside onCreate. The VM policy is built with no checks enabled.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        DataUpdateManager updateManager = DataUpdateManager.INSTANCE;
        String packageName = this.getPackageName();
        // The package name becomes the extra parameter sent with the request and passed on as
        // app_pckg.
        updateManager.setExtraParams(packageName);
        // Every lookup here returns the same cached view, so these calls configure one shimmer,
        // which is started only if it is not already running.
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout)this.findCachedView(R.id.shimmer_view_container);
        shimmer.setIntensity(0.35F);
        shimmer = (ShimmerFrameLayout)this.findCachedView(R.id.shimmer_view_container);
        shimmer.useDefaults();
        shimmer = (ShimmerFrameLayout)this.findCachedView(R.id.shimmer_view_container);
        if (!shimmer.isAnimationStarted()) {
            shimmer = (ShimmerFrameLayout)this.findCachedView(R.id.shimmer_view_container);
            shimmer.startShimmerAnimation();
        }

        TextView versionText = (TextView)this.findCachedView(R.id.text_version);
        // Placeholder text that is replaced only when the stored file parses.
        versionText.setText((CharSequence)this.getResources().getString(R.string.default_version));
        ApiService apiService = RetrofitClient.instance.getRetrofit().create(ApiService.class);
        // No stored file means isUpdateAvailable is true after one second, with no network call.
        if (!FileStorage.INSTANCE.getUpdateCheckFile((Context)this).exists()) {
            (new Handler()).postDelayed((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    SplashScreen.this.openFirstActivity(true);
                }
            }), 1000L);
        } else {
            // The stored version file is read first, then the server is asked about updates
            BufferedReader buf = null;

            try {
                buf = new BufferedReader((Reader)(new FileReader(FileStorage.INSTANCE.getUpdateCheckFile((Context)this))));
                StringBuilder response = new StringBuilder();

                String line;
                // Lines are joined again with newlines; JSON parsing ignores this whitespace.
                while((line = buf.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }

                JSONObject jsonObject = new JSONObject(response.toString());
                DataUpdateManager manager = DataUpdateManager.INSTANCE;
                // A missing key throws JSONException, so no request is made and the flag passed on
                // is false.
                String value = jsonObject.getString("vcode");
                manager.setAppVersion(value);
                manager = DataUpdateManager.INSTANCE;
                value = jsonObject.getString("cvcode");
                manager.setServerVersion(value);
                TextView versionLabel = (TextView)this.findCachedView(R.id.text_version);
                Object[] formatArgs = new Object[]{DataUpdateManager.INSTANCE.getAppVersion()};
                // With a vcode of "12", the label reads "Version : 12".
                value = String.format("Version : %s", Arrays.copyOf(formatArgs, formatArgs.length));
                versionLabel.setText((CharSequence)value);
                String appVersion = DataUpdateManager.INSTANCE.getAppVersion();
                String serverVersion = DataUpdateManager.INSTANCE.getServerVersion();
                String extraParams = DataUpdateManager.INSTANCE.getExtraParams();

                // The request is sent only after both codes are stored and the label is set.
                // enqueue runs it asynchronously, so onCreate returns, and the finally block
                // closes the reader, before any answer arrives.
                apiService.getNotification(appVersion, serverVersion, extraParams).enqueue(new Callback<NotificationResult>() {
                    @Override
                    public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                        try {
                            // If the body is null, calling the getter on it throws
                            // NullPointerException, which the catch below handles.
                            Object result = response.body();
                            boolean hasUpdate = ((NotificationResult)result).getVCodeValid();
                            result = response.body();
                            // Either valid flag counts as an update: for example, vCodeValid false
                            // and cvCodeValid true give hasUpdate true.
                            hasUpdate |= ((NotificationResult)result).getCvCodeValid();

                            if (!hasUpdate) {
                                (new Handler()).postDelayed((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        SplashScreen.this.openFirstActivity(false);
                                    }
                                }), 1000L);
                            } else {
                                (new Handler()).postDelayed((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        SplashScreen.this.openFirstActivity(true);
                                    }
                                }), 1000L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the other paths, this one opens FirstActivity at once,
                            // without the one-second delay, and with no update flag.
                            SplashScreen.this.openFirstActivity(false);
                        }

                    }

                    @Override
                    public void onFailure(Call<NotificationResult> call, Throwable t) {
                        (new Handler()).postDelayed((Runnable)(new Runnable() {
                            @Override
                            public final void run() {
                                SplashScreen.this.openFirstActivity(false);
                            }
                        }), 1000L);
                    }
                });
            } catch (JSONException e) {
                // Read and parse errors skip the server check and proceed after one second without
                // an update.
                e.printStackTrace();
                (new Handler()).postDelayed((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        SplashScreen.this.openFirstActivity(false);
                    }
                }), 1000L);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                (new Handler()).postDelayed((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        SplashScreen.this.openFirstActivity(false);
                    }
                }), 1000L);
            } catch (IOException e) {
                e.printStackTrace();
                (new Handler()).postDelayed((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        SplashScreen.this.openFirstActivity(false);
                    }
                }), 1000L);
            } finally {
                // Runs however the try block ends; a failure to close is only logged.
                if (buf != null) {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void onPause() {
        // The shimmer is stopped before the superclass pause, and onResume starts it again before
        // the superclass resume, so it is halted while the screen is paused.
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout)this.findCachedView(R.id.shimmer_view_container);
        shimmer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout)this.findCachedView(R.id.shimmer_view_container);
        shimmer.startShimmerAnimation();
        super.onResume();
    }

    /**
     * Has no members. Its private constructor is reachable only from the enclosing class, which
     * creates the single static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
