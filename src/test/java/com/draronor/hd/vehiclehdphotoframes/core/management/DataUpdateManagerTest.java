package com.draronor.hd.vehiclehdphotoframes.core.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;

import com.draronor.hd.vehiclehdphotoframes.vq2.activity.AppRun;

import com.draronor.hd.vehiclehdphotoframes.network.ApiService;
import com.draronor.hd.vehiclehdphotoframes.network.RetrofitClient;
import com.google.gson.Gson;

import backend.BackendServer;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateManagerTest {
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();
    /**
     * Data callbacks in the order they came; the tests compare the whole list.
     */
    private final List<String> heard = new ArrayList<>();
    private final DataCallback callback = new DataCallback() {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFailure() {
            heard.add("failure");
        }
    };
    private final List<String> prompt = new ArrayList<>();
    /**
     * Each listener call is recorded under the label shown, so "[cancel]" below means
     * onLoadFinished ran once.
     */
    private final ConnectivityChecker.ConnectivityListener listener = new ConnectivityChecker.ConnectivityListener() {
        @Override
        public void onLoadStarted() {
            prompt.add("wifi");
        }

        @Override
        public void onLoadFinished() {
            prompt.add("cancel");
        }

        @Override
        public void onLoadFailed() {
            prompt.add("mobile");
        }
    };

    static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because setup runs onCreate.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /**
     * Dialogs are shown through the main looper, so it is idled before reading the latest one.
     */
    private static AlertDialog latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Polls at most 5 s (200 × 25 ms) and returns without failing; the caller's assert reports a
     * shortfall.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && heard.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void firstLaunchYesFetchesParsesAndSavesTheData() throws Exception {
        AppCompatActivity activity = activity();
        // With false and nothing saved, the manager asks with the getFreshData message instead of
        // loading.
        DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, false, listener);
        AlertDialog ask = latestAlert();
        assertEquals(activity.getString(R.string.getFreshData), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(1);
        assertEquals("[success]", heard.toString());
        assertEquals("Draronor Studio", DataUpdateManager.INSTANCE.getData().getGdcName());
        assertEquals(3, DataUpdateManager.INSTANCE.getData().getShapeDetails().size());
        // A finished update saves the server's versions to the update-check file and the full data
        // to the data file.
        assertEquals("{\"vcode\":\"2\",\"cvcode\":\"2\"}", read(FileStorage.INSTANCE.getUpdateCheckFile(activity)));
        assertTrue(read(FileStorage.INSTANCE.getUpdateDataFile(activity)).contains("\"gdcName\""));
        // A first fetch sends 0.0.0 for both versions and an empty package name.
        assertTrue(backend.server.requests.contains("/appManagement/appServices/getData.php?vcode=0.0.0&cvcode=0.0.0&pkgname="));

        // asked again later in the same run, it reads the saved data and asks nothing
        DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, false, listener);
        assertEquals("[success, success]", heard.toString());
    }

    @Test
    public void fontSyncFromTheSavedDataReportsOnceWhenDoneAndAnUnreachableServerKeepsTheFonts() throws Exception {
        AppCompatActivity activity = activity();
        String saved = read(new File(BackendServer.dataDir(), "appManagement/appServices/data.json"));
        // Saved versions and data, with no update required: the true call only syncs fonts in the
        // background.
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateCheckFile(activity), "{\"vcode\":\"2\",\"cvcode\":\"2\"}");
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateDataFile(activity), saved);
        DataUpdateManager.INSTANCE.setUpdateRequired(false);
        DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, true, listener);
        // Nothing is reported until the font sync has finished.
        assertTrue(heard.isEmpty());
        AppRun.waitUntil(() -> !DataUpdateManager.INSTANCE.getFetchingAssets());
        assertEquals("[success]", heard.toString());
        File typefaces = FileStorage.INSTANCE.getTypefacesDir(activity);
        assertEquals(2, typefaces.list().length);

        // the list gains a font while the server can't be reached
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateDataFile(activity), saved.replace("\"fonts/lobster.otf\"", "\"fonts/lobster.otf\", \"fonts/new.otf\""));
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 and closing it leaves a free port with nothing listening, so every fetch
        // is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // The port is put back in finally so a timeout does not leave later tests without a
        // server.
        try {
            DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, true, listener);
            AppRun.waitUntil(() -> !DataUpdateManager.INSTANCE.getFetchingAssets());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The new font is not fetched and the two present are kept.
        assertEquals(2, typefaces.list().length);
    }

    @Test
    public void noReadsTheSavedDataThenReportsTheDecline() throws Exception {
        AppCompatActivity activity = activity();
        // Minimal saved data: "No" loads it, reporting success, then reports the decline as
        // failure.
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateDataFile(activity), "{\"gdcName\":\"Saved\"}");
        DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, false, listener);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(2);
        assertEquals("[success, failure]", heard.toString());
        assertEquals("Saved", DataUpdateManager.INSTANCE.getData().getGdcName());
    }

    @Test
    public void firstLaunchWithoutNetworkStartsTheNoNetworkPrompt() throws Exception {
        AppCompatActivity activity = activity();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, false, listener);
        AlertDialog prompt = latestAlert();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the prompt's cancel ran; the data callback is never called.
        assertEquals("[cancel]", this.prompt.toString());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void badBodiesAndFailuresStillEndTheLoad() throws Exception {
        AppCompatActivity activity = activity();
        // A declined launch leaves two reports, cleared so only the three below are counted.
        DataUpdateManager.INSTANCE.connectivityAvailable(activity, callback, false, listener);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(2);
        heard.clear();
        Call<ResponseBody> call = RetrofitClient.instance.getRetrofit().create(ApiService.class).getData("1", "1", "pkg");
        UpdateResponseCallback update = new UpdateResponseCallback(new Gson(), activity);

        // An HTML body, a 500 error and a transport failure each still end the load with success.
        // None of them writes the update-check file, and the progress dialog is closed.
        update.onResponse(call, Response.success(ResponseBody.create(MediaType.parse("text/html"), "<html>busy</html>")));
        update.onResponse(call, Response.<ResponseBody>error(500, ResponseBody.create(MediaType.parse("text/html"), "error")));
        update.onFailure(call, new IOException("unreachable"));
        assertEquals("[success, success, success]", heard.toString());
        assertFalse(FileStorage.INSTANCE.getUpdateCheckFile(activity).exists());
        assertFalse(DataUpdateManager.getProgressDialog(DataUpdateManager.INSTANCE).isShowing());
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
