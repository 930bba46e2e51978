/*
 * Loads a ResourceConfig for the app, either by requesting it from the server through Retrofit or
 * by parsing the copy saved in the update data file, and can sync typeface assets afterwards.
 * connectivityAvailable is the entry point: it stores the activity, callback and force flag in
 * static fields, decides whether the user must confirm an update first, and otherwise calls
 * fetchData. All state is static and shared with the Yes and No listeners, ShowDialogRunnable,
 * UpdateResponseCallback and the asset task, which reach it through the static accessors. Results
 * arrive only through the DataCallback in callback, so connectivityAvailable must run before any
 * of those helpers fire.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;
import com.draronor.hd.vehiclehdphotoframes.network.ApiService;
import com.draronor.hd.vehiclehdphotoframes.network.RetrofitClient;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Retrofit;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

@SuppressLint("StaticFieldLeak")
public final class DataUpdateManager {
    /**
     * Last parsed configuration; null until a server response or saved file parses, and it keeps
     * its old value when reading the saved file fails.
     */
    private static ResourceConfig data;
    private static boolean checked;
    private static boolean retry;
    /**
     * When true, fetchData asks the server instead of reading the saved file;
     * connectivityAvailable sets it on first launch, and it is cleared after the request is
     * enqueued or when the user answers No.
     */
    private static boolean updateRequired;
    /**
     * appVersion, serverVersion and extraParams are passed unchanged, in that order, to
     * ApiService.getData; their setters reject null.
     */
    private static String appVersion = "0.0.0";
    private static String serverVersion = "0.0.0";
    private static String extraParams = "";
    /**
     * True while FetchAssetsFileContentTask runs; fetchData checks it so that onSuccess is left to
     * the task's onPostExecute.
     */
    private static boolean fetchingAssets;
    /**
     * True when the update check file does not exist yet, meaning no server response has been
     * saved; recomputed on each connectivityAvailable call.
     */
    private static boolean firstLaunch;
    private static ProgressDialog progressDialog;
    /**
     * Update prompt built in connectivityAvailable; the Yes and No listeners and
     * ShowDialogRunnable read it back through getAlertDialog.
     */
    private static AlertDialog alertDialog;
    private static DataCallback callback;
    /**
     * When true, a successful load is followed by the typeface asset sync, and being offline
     * always hands over to the connectivity check.
     */
    private static boolean forceFetch;
    private static Activity currentActivity;
    public static final DataUpdateManager INSTANCE = new DataUpdateManager();

    private DataUpdateManager() {
    }

    /**
     * These static accessors give the helper classes in this package read access to the private
     * static state; the manager argument is not used.
     */
    public static final Activity getCurrentActivity(DataUpdateManager manager) {
        return currentActivity;
    }

    /**
     * Loads the data either from the server (when an update is required) or from the cached
     * update file, showing a progress dialog meanwhile.
     */
    private final void fetchData(Activity activity) {
        // A new dialog replaces the field on each call, so only the latest one can be dismissed by
        // UpdateResponseCallback or by the finally block below.
        progressDialog = new ProgressDialog((Context) activity);
        ProgressDialog progressDialog2 = progressDialog;
        if (progressDialog2 == null) {
            Intrinsics.throwNpe();
        }
        progressDialog2.setCancelable(false);
        ProgressDialog progressDialog3 = progressDialog;
        if (progressDialog3 == null) {
            Intrinsics.throwNpe();
        }
        progressDialog3.setTitle("Fetching Data");
        ProgressDialog progressDialog4 = progressDialog;
        if (progressDialog4 == null) {
            Intrinsics.throwNpe();
        }
        progressDialog4.setMessage("Loading....");
        ProgressDialog progressDialog5 = progressDialog;
        if (progressDialog5 == null) {
            Intrinsics.throwNpe();
        }
        progressDialog5.show();
        Gson gson = new Gson();
        // Server path: the dialog stays open, and UpdateResponseCallback dismisses it and fires
        // the callback when the asynchronous request ends.
        if (updateRequired) {
            Retrofit retrofit = RetrofitClient.instance.getRetrofit();
            if (retrofit == null) {
                Intrinsics.throwNpe();
            }
            retrofit.create(ApiService.class).getData(appVersion, serverVersion, extraParams)
                    .enqueue(new UpdateResponseCallback(gson, activity));
            updateRequired = false; // asked and fetched once: later calls read the saved data
            return;
        }
        // Saved path: the file holds the raw JSON body stored by UpdateResponseCallback, and lines
        // are joined with newlines before Gson parses the text.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(FileStorage.INSTANCE.getUpdateDataFile((Context) activity)));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                builder.append("\n");
            }
            // An empty file makes Gson return null, which clears data.
            data = gson.fromJson(builder.toString(), ResourceConfig.class);
            // AsyncTask.execute runs the task's onPreExecute on this thread before it returns, so
            // fetchingAssets is already true when the finally block checks it and onSuccess is
            // left to the task; this call has to be made on the main thread.
            if (forceFetch) {
                new FetchAssetsFileContentTask().execute(new Void[0]);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ProgressDialog progressDialog6 = progressDialog;
            if (progressDialog6 == null) {
                Intrinsics.throwNpe();
            }
            progressDialog6.dismiss();
            DataCallback dataCallback = callback;
            if (dataCallback == null) {
                Intrinsics.throwNpe();
            }
            if (!fetchingAssets) dataCallback.onSuccess(); // else the asset sync tells it when done
        }
    }

    /**
     * Bridge that lets UpdateYesListener and UpdateNoListener reach the private fetchData.
     */
    public static final void fetchData(DataUpdateManager manager, Activity activity) {
        manager.fetchData(activity);
    }

    public static final DataCallback getCallback(DataUpdateManager manager) {
        return callback;
    }

    public static final boolean isForceFetch(DataUpdateManager manager) {
        return forceFetch;
    }

    public static final ProgressDialog getProgressDialog(DataUpdateManager manager) {
        return progressDialog;
    }

    public static final AlertDialog getAlertDialog(DataUpdateManager manager) {
        return alertDialog;
    }

    public final ResourceConfig getData() {
        return data;
    }

    public final void setData(ResourceConfig content) {
        data = content;
    }

    public final void setAppVersion(String appVersion) {
        Intrinsics.checkParameterIsNotNull(appVersion, "<set-?>");
        DataUpdateManager.appVersion = appVersion;
    }

    public final void setChecked(boolean newValue) {
        checked = newValue;
    }

    /**
     * Decides whether the data has to be fetched: without network it hands over to the
     * connectivity prompt, with network it may ask the user whether to update first.
     */
    public final boolean connectivityAvailable(Activity activity, DataCallback valueGetLst, boolean forceFetch,
            ConnectivityChecker.ConnectivityListener connectivityMakerListener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(valueGetLst, "valueGetLst");
        Intrinsics.checkParameterIsNotNull(connectivityMakerListener, "connectivityMakerListener");
        // Stored before any branch so that the dialog listeners, the response callback and the
        // asset task all see this call's activity, callback and flag.
        currentActivity = activity;
        DataUpdateManager.forceFetch = forceFetch;
        callback = valueGetLst;
        FileStorage fileStorage = FileStorage.INSTANCE;
        Context context = activity;
        firstLaunch = false; // a first launch only while no download has saved the update check file
        if (!fileStorage.getUpdateCheckFile(context).exists()) {
            firstLaunch = true;
        }
        // Offline: with forceFetch or on a first launch the ConnectivityChecker takes over with
        // the given listener; otherwise control falls through and the saved file is read.
        if (!ConnectivityReceiver.Companion.isOnline()) {
            ConnectivityChecker connectivityMaker;
            if (DataUpdateManager.forceFetch) {
                connectivityMaker = new ConnectivityChecker(context, connectivityMakerListener);
                connectivityMaker.check();
                return false;
            }
            if (firstLaunch) {
                connectivityMaker = new ConnectivityChecker(context, connectivityMakerListener);
                connectivityMaker.check();
                return false;
            }
        } else {
            // Online: a first launch forces the server request; otherwise updateRequired keeps
            // whatever setUpdateRequired last set.
            if (firstLaunch) {
                updateRequired = true;
            }
            if (updateRequired) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String string = activity.getResources().getString(R.string.getUpdateData);
                // A first launch shows the getFreshData text and a later update shows the
                // getUpdateData text.
                builder.setMessage(firstLaunch ? activity.getResources().getString(R.string.getFreshData) : string);
                builder.setPositiveButton((CharSequence) "Yes", new UpdateYesListener(activity));
                builder.setNegativeButton((CharSequence) "No", new UpdateNoListener(activity));
                try {
                    alertDialog = builder.create();
                    AlertDialog alertDialog2 = alertDialog;
                    if (alertDialog2 == null) {
                        Intrinsics.throwNpe();
                    }
                    alertDialog2.show();
                    // ShowDialogRunnable posts a second show of the same dialog to the UI thread.
                    activity.runOnUiThread(ShowDialogRunnable.INSTANCE);
                    // Loading now waits for the user's answer, and both Yes and No end in
                    // fetchData.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        // Reached offline with a saved download and no forceFetch, or online with no update
        // required; every path returns false, so callers learn the outcome only through the
        // callback or the listener.
        fetchData(activity);
        return false;
    }

    public final void setServerVersion(String serverVersion) {
        Intrinsics.checkParameterIsNotNull(serverVersion, "<set-?>");
        DataUpdateManager.serverVersion = serverVersion;
    }

    public final void setRetry(boolean newValue) {
        retry = newValue;
    }

    public final boolean getChecked() {
        return checked;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setExtraParams(String extraParams) {
        Intrinsics.checkParameterIsNotNull(extraParams, "<set-?>");
        DataUpdateManager.extraParams = extraParams;
    }

    public final void setUpdateRequired(boolean newValue) {
        updateRequired = newValue;
    }

    public final String getServerVersion() {
        return serverVersion;
    }

    public final void setFetchingAssets(boolean newValue) {
        fetchingAssets = newValue;
    }

    public final String getExtraParams() {
        return extraParams;
    }

    public final boolean getFetchingAssets() {
        return fetchingAssets;
    }

    /**
     * Runs the typeface asset sync off the main thread: onPreExecute shows its own dialog and sets
     * fetchingAssets, doInBackground calls AssetSyncer.syncFiles on the typefaces folder, and
     * onPostExecute clears the flag and calls the shared callback's onSuccess.
     */
    static final class FetchAssetsFileContentTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        public FetchAssetsFileContentTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Intrinsics.checkParameterIsNotNull(voids, "voids");
            AssetSyncer assetSyncer = AssetSyncer.INSTANCE;
            FileStorage fileStorage = FileStorage.INSTANCE;
            Activity activity = DataUpdateManager.getCurrentActivity(DataUpdateManager.INSTANCE);
            // If currentActivity is null, a null context reaches getTypefacesDir, and the folder
            // becomes the relative path typefaces.
            assetSyncer.syncFiles(fileStorage.getTypefacesDir(activity != null ? activity.getApplicationContext() : null));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgressDialog progressDialog2 = this.progressDialog;
            if (progressDialog2 == null) {
                Intrinsics.throwNpe();
            }
            progressDialog2.dismiss();
            // Cleared before onSuccess so that a later fetchData reports success itself again.
            DataUpdateManager.INSTANCE.setFetchingAssets(false);
            DataCallback dataCallback = DataUpdateManager.getCallback(DataUpdateManager.INSTANCE);
            if (dataCallback == null) {
                Intrinsics.throwNpe();
            }
            dataCallback.onSuccess();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog((Context) DataUpdateManager.getCurrentActivity(DataUpdateManager.INSTANCE));
            ProgressDialog progressDialog2 = this.progressDialog;
            if (progressDialog2 == null) {
                Intrinsics.throwNpe();
            }
            progressDialog2.setCancelable(false);
            ProgressDialog progressDialog3 = this.progressDialog;
            if (progressDialog3 == null) {
                Intrinsics.throwNpe();
            }
            progressDialog3.setTitle("Fetching Data");
            ProgressDialog progressDialog4 = this.progressDialog;
            if (progressDialog4 == null) {
                Intrinsics.throwNpe();
            }
            progressDialog4.setMessage("Loading....");
            ProgressDialog progressDialog5 = this.progressDialog;
            if (progressDialog5 == null) {
                Intrinsics.throwNpe();
            }
            progressDialog5.show();
            DataUpdateManager.INSTANCE.setFetchingAssets(true);
        }
    }
}
