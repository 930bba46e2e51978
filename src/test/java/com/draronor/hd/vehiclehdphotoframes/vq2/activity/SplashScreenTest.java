/*
 * Checks the splash screen's launch. In each run here it starts FirstActivity and finishes, and it
 * says in the isUpdateAvailable extra whether an update is available. Before launching, a test
 * writes the update-check file through FileStorage to steer which versions the splash sends to the
 * backend that the class rule runs. Versions are reset after each test so one test's saved file
 * does not reach the next.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;


import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();

    @After
    public void versionsAsAtStart() {
        AppRun.resetVersions();
    }

    /**
     * Builds the splash through its whole lifecycle, takes the next activity it started, and
     * asserts that this is FirstActivity and that the splash is finishing; callers then inspect
     * the extras.
     */
    private static Intent launch() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent home = AppRun.nextStarted(splash);
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test
    public void firstRunOpensHomeWithAnUpdateThatAsksForFreshData() throws Exception {
        Intent home = launch();
        assertTrue(home.getBooleanExtra("isUpdateAvailable", false));
        // Clearing the shared data before FirstActivity starts makes it show the fresh-data
        // question, whose message must match R.string.getFreshData.
        DataUpdateManager.INSTANCE.setData(null);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, home).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.getFreshData), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void laterRunAsksTheServerWithTheSavedVersionsAndGoesOnWithoutUpdateOnFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saved vcode 1 and cvcode 2 must appear as the query parameters of the notification
        // request, followed by the package name.
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateCheckFile(app), "{\"vcode\":\"1\",\"cvcode\":\"2\"}");
        Intent home = launch();
        assertTrue(backend.server.requests.contains("/appManagement/appServices/getNotification.php?vcode=1&cvcode=2&pkgname=" + app.getPackageName()));
        assertTrue(home.getBooleanExtra("isUpdateAvailable", false));
        assertEquals("1", home.getStringExtra("localVCode"));

        // With the saved vcode raised to 2, the launch reports no update; the default of true
        // means a missing extra would also fail this check.
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateCheckFile(app), "{\"vcode\":\"2\",\"cvcode\":\"2\"}");
        assertFalse(launch().getBooleanExtra("isUpdateAvailable", true));

        // An unparsable versions file must still lead to FirstActivity, with no update reported.
        FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getUpdateCheckFile(app), "not json");
        assertFalse(launch().getBooleanExtra("isUpdateAvailable", true));
    }
}
