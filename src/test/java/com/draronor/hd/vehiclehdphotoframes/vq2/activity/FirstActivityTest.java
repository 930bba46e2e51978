/*
 * Robolectric tests of the home screen, FirstActivity. Each test starts it through home(), which
 * builds it the way the splash screen does and drains the permission request it makes at start.
 * The tests then tap views or press back, and read the Intent the activity starts next with
 * opened(), or read RecyclerView rows with names() and iconShown(). One class-wide backend records
 * the requests it receives. Before each test, DataUpdateManager data is reloaded from
 * AppRun.data() and the cached apps response is cleared, so no test inherits a fetched list or
 * policy from another. After each test, AppRun.resetVersions() runs.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.apphub.HomeFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.AppsAdapter;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageActivity;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();
    /**
     * Used both as the Context for intents and for the package name that the promo request must
     * carry.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The apps response is nulled so that the waits on getAppsResponse() != null pass only after
     * this test's screen has stored its own response, not one left over from an earlier test.
     */
    @Before
    public void dataLoaded() throws Exception {
        DataUpdateManager.INSTANCE.setData(AppRun.data());
        HomeFragment.companion.setAppsResponse(null);
    }

    @After
    public void versionsAsAtStart() {
        AppRun.resetVersions();
    }

    /** The home screen as SplashScreen opens it, for the asking package. */
    private FirstActivity home(String pkg) {
        // "app_pckg" picks the package whose promos are requested; the first test checks that the
        // request path ends in pkgname= plus this value.
        Intent intent = new Intent(app, FirstActivity.class).putExtra("isUpdateAvailable", false).putExtra("app_pckg", pkg);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        // The empty loop consumes every for-result start, so a later
        // getNextStartedActivityForResult() in a test sees only what that test's taps caused.
        while (shadowOf(first).getNextStartedActivityForResult() != null) {
            // the permission request FirstActivity makes up front
        }
        // Plain starts are cleared too, leaving opened() to return null until the test itself
        // triggers something.
        shadowOf(first).clearNextStartedActivities();
        return first;
    }

    /**
     * Only rows currently laid out are read, in child order, so the result matches the whole list
     * only while every row fits on screen.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString());
        }
        return names;
    }

    /**
     * False on an empty list; otherwise it checks only the first row's icon, which the tests use
     * as the sign that image loading reached the list.
     */
    private static boolean iconShown(RecyclerView list) {
        return list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.imageAppIcon)).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * This consumes the intent, so a second call returns the next one or null; the privacy test
     * relies on that null.
     */
    private static Intent opened(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void promoListsComeFromTheServerAreSavedShownOfflineAndOpenTheStorePage() throws Exception {
        FirstActivity first = home(app.getPackageName());
        RecyclerView top = first.findViewById(R.id.recyclerViewAdTop);
        RecyclerView bottom = first.findViewById(R.id.recyclerViewAdBottom);
        // Both lists must have icons before names are read, so the assertions don't race the load.
        AppRun.waitUntil(() -> iconShown(top) && iconShown(bottom));
        assertEquals("[App One, App Two, App Three]", names(top).toString());
        assertEquals(3, bottom.getChildCount());
        // The exact query path shows that the screen asked for its own package's promos.
        assertTrue(backend.server.requests.contains("/appManagement/appServices/getPromoAds.php?pkgname=" + app.getPackageName()));
        assertTrue(FileStorage.INSTANCE.getHomeAdDataFile(app).exists());

        bottom.getChildAt(0).performClick();
        Intent store = opened(first);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.appfour", store.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the second home screen can't fetch, yet it still shows the
        // same three top names and opens their store pages.
        shadowOf(cm).setActiveNetworkInfo(null);
        FirstActivity offline = home(app.getPackageName());
        RecyclerView savedTop = offline.findViewById(R.id.recyclerViewAdTop);
        AppRun.waitUntil(() -> savedTop.getChildCount() == 3);
        assertEquals("[App One, App Two, App Three]", names(savedTop).toString());
        savedTop.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.apptwo", opened(offline).getDataString());
    }

    @Test
    public void anEmptyBottomListGivesItsPlaceToTheBanner() throws Exception {
        FirstActivity first = home("com.example.nopromo");
        ViewGroup banner = first.findViewById(R.id.containerAd);
        // "com.example.nopromo" yields an empty bottom list, so the bottom layout is GONE and the
        // ad container turns VISIBLE holding an AdView.
        AppRun.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.layoutAdBottom).getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // the one banner moves to the next home screen
        FirstActivity next = home("com.example.nopromo");
        // The old container ends with zero children, which shows that the same AdView was taken
        // out of the first screen rather than a second one being made.
        ViewGroup nextBanner = next.findViewById(R.id.containerAd);
        AppRun.waitUntil(() -> nextBanner.getChildCount() == 1);
        assertTrue(nextBanner.getChildAt(0) instanceof AdView);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void privacyPolicyOpensTheLinkFromTheDataOrSaysItIsMissing() throws Exception {
        FirstActivity first = home(app.getPackageName());
        first.findViewById(R.id.text_privacy).performClick();
        Intent policy = opened(first);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/vehicle-hd-photo-frames/privacy.html", policy.getDataString());

        // Gson builds a config whose policy is the empty string; the same tap must then start
        // nothing and show the toast instead.
        DataUpdateManager.INSTANCE.setData(new Gson().fromJson("{\"policy\":\"\"}", ResourceConfig.class));
        first.findViewById(R.id.text_privacy).performClick();
        assertNull(opened(first));
        assertEquals("Privacy Policy Not Available Right Now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsThePromotedAppsWhereOkLeavesAndCloseStays() throws Exception {
        FirstActivity first = home(app.getPackageName());
        // Back shows the dialog only after the promoted-apps response has arrived, so the test
        // waits for it before pressing back.
        AppRun.waitUntil(() -> HomeFragment.companion.getAppsResponse() != null);
        first.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has its own list, apps seven to nine, separate from the home screen's top and
        // bottom lists.
        RecyclerView apps = dialog.findViewById(R.id.recyclerViewAds);
        AppRun.waitUntil(() -> iconShown(apps));
        assertEquals("[App Seven, App Eight, App Nine]", names(apps).toString());
        apps.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.appnine", opened(first).getDataString());

        // Close only dismisses the dialog; the activity isn't finishing, so back can be pressed
        // again and a fresh dialog appears.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.isFinishing());

        first.onBackPressed();
        // OK, unlike close, finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ok).performClick();
        assertTrue(first.isFinishing());

        // nothing to promote: back leaves at once
        HomeFragment.companion.setAppsResponse(null);
        // An adapter built while the response is null reports zero items.
        assertEquals(0, new AppsAdapter(first).getItemCount());
        FirstActivity other = home("com.example.nopromo");
        AppRun.waitUntil(() -> HomeFragment.companion.getAppsResponse() != null);
        // With nothing to show, back finishes at once and no dialog opens.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /** Taps a shape or editor button, picks a photo in the system picker and crops it; returns what home opens then. */
    private Intent pickAndCrop(FirstActivity first, int button, File photo) throws Exception {
        first.findViewById(button).performClick();
        // The picker may start after the click returns, so the test waits until a for-result start
        // is queued before taking it.
        AppRun.waitUntil(() -> shadowOf(first).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(first).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(first).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        Intent maker = shadowOf(first).getNextStartedActivityForResult().intent;
        shadowOf(first).clearNextStartedActivities();
        return maker;
    }

    @Test
    public void homeButtonsOpenTheEditorsOnACroppedPhotoTheAlbumTheHubAndTheStore() throws Exception {
        // Storage permissions are granted before home() is built, so the editor buttons go on to
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 40×30 solid red PNG in the cache dir acts as the photo chosen in the picker.
        File photo = new File(app.getCacheDir(), "car.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FirstActivity first = home(app.getPackageName());
        // The arrays run in parallel: button i must open makers[i] on the cropped photo.
        int[] buttons = {R.id.btnPhotoEditor, R.id.btnBlurShape, R.id.btnBWShape};
        Class<?>[] makers = {PhotoMakingActivity.class, ThreedeeArtMaker.class, BlackNWhiteArtMaker.class};
        for (int i = 0; i < buttons.length; i++) {
            Intent maker = pickAndCrop(first, buttons[i], photo);
            assertEquals(makers[i].getName(), maker.getComponent().getClassName());
            // The editor receives the crop output as a "resultURI" string; the file it points to
            // must hold data.
            assertTrue(new File(Uri.parse(maker.getStringExtra("resultURI")).getPath()).length() > 0);
        }

        first.findViewById(R.id.btnMyAlbum).performClick();
        // The album may open after the click returns, so the test waits for the start; the hub and
        // More buttons are checked right after their clicks.
        AppRun.waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(PhotoGridActivity.class.getName(), opened(first).getComponent().getClassName());
        first.findViewById(R.id.btnAppHub).performClick();
        assertEquals(ApplicationMarketActivity.class.getName(), opened(first).getComponent().getClassName());
        first.findViewById(R.id.btnMore).performClick();
        assertEquals("market://search?q=pub:Draronor%20Studio", opened(first).getDataString());
    }
}
