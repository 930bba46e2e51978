/*
 * Runs the app from its launcher intent under Robolectric, then builds FirstActivity from the
 * intent the splash screen started, taps the positive button of any dialog that is showing, and
 * waits for loaded data and pictures. It then prints the visible texts and saves the screen as a
 * PNG. The backend server is started before any activity and stopped in the finally block. texts
 * and iconsLoaded walk the view tree depth-first and skip hidden views.
 */
package com.draronor.hd.vehiclehdphotoframes;

import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.AppRun;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.FirstActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.SplashScreen;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app from its launcher in Robolectric with the backend stand-in up (README, "Start"):
 * MyApplication, SplashScreen, then FirstActivity with HomeFragment, answering the first-run question
 * "Yes" as a person would. Prints what the home screen shows and writes target/start-home.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first so that requests made during activity setup can reach it.
        BackendServer backend = BackendServer.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
            System.out.println("Splash: " + texts(splash.getWindow().getDecorView()));
            // FirstActivity is built from the intent taken from the splash screen, not from a new
            // intent.
            Intent home = AppRun.nextStarted(splash);
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class, home).setup().get();
            // getLatestDialog gives null when no dialog was created, and the isShowing check skips
            // one that was already dismissed.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            if (ask != null && ask.isShowing()) {
                System.out.println("Dialog: " + ((TextView) ask.findViewById(android.R.id.message)).getText() + " -> Yes");
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            View screen = first.getWindow().getDecorView();
            // The screen is printed and drawn only once both conditions hold: data is loaded and
            // at least six shown ImageViews hold bitmaps.
            AppRun.waitUntil(() -> DataUpdateManager.INSTANCE.getData() != null && iconsLoaded(screen) >= 6);
            System.out.println("Home screen: " + texts(screen));
            System.out.println("Promoted app icons shown: " + iconsLoaded(screen));
            File png = new File("target/start-home.png");
            // Uses the decor view's laid-out size; a width or height of zero would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the home screen: " + png.getAbsolutePath());
            assertNotNull(DataUpdateManager.INSTANCE.getData());
        } finally {
            backend.stop();
        }
    }

    /** The texts of the shown views, in screen order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // view's whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between texts, so the texts "A" and "B" give "A | B"; empty
            // texts add nothing.
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** How many shown ImageViews hold a loaded picture. */
    static int iconsLoaded(View view) {
        // Only a BitmapDrawable counts, so an ImageView holding a drawable of another type adds 0.
        int count = view.isShown() && view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += iconsLoaded(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
