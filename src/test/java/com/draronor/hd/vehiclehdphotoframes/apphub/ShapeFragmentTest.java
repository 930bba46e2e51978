/*
 * Drives the shape tool of the photo editor against a local backend server, whose data gives the
 * shape list. Shape pictures load in the background through the image loader. The tests wait on
 * its memory cache or the preview's pixels before asserting. A pick cuts the preview, the strip
 * sets the size, and done gives the cut photo to the editor. The tests cover picks made before the
 * pictures arrive and a pick made offline.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import static com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragmentTest.idle;
import static com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragmentTest.pixel;
import static com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragmentTest.touchStrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.ShapeAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.AppRun;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShapeFragmentTest {
    /**
     * One server is started for the whole class, with the main-thread network policy installed
     * alongside it and removed in the reverse order.
     */
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();
    private PhotoMakingActivity editor;
    private View tool;

    @Before
    public void dataAndEditor() throws Exception {
        // The home screen has loaded the server's data; the photo: blue with a red square in the middle
        EditorDriver.forgetImages();
        // An 80x80 blue photo with a red square over x and y from 30 to 49.
        Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 30; x < 50; x++) {
            for (int y = 30; y < 50; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        editor = EditorDriver.open(photo);
    }

    @Test
    public void aShapeCutsThePhotoAtTheChosenSizeThenDoneHandsItToTheEditor() throws Exception {
        openShapes();
        RecyclerView shapes = tool.findViewById(R.id.recyclerViewShape);
        // The list shows two shapes.
        assertEquals(2, shapes.getAdapter().getItemCount());
        // the list fetches its shapes' pictures ahead; the pick comes before they are there
        String frame = "http://frames.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(2).getImages().get(0).getFrame();
        // Waits until the first shape's frame picture is in the memory cache.
        AppRun.waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(frame, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        EditorDriver.forgetImages();
        ImageView shape = ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(0)).getImageView();
        shape.performClick();
        View preview = tool.findViewById(R.id.myTouchView1);
        // the shape's picture comes in the background; then the pick is highlighted and cuts the preview
        AppRun.waitUntil(() -> Color.alpha(pixel(preview, 0, 0)) == 0 && EditorDriver.highlighted(shape));
        // back to the list; the second shape tapped while its pictures are still coming, then the first at once: the
        // first stays highlighted and shown when they have come
        tool.findViewById(R.id.imgCancel).performClick();
        idle();
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(1)).getImageView().performClick();
        ImageView again = ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(0)).getImageView();
        again.performClick();
        // The preview bitmap is kept to check that the late second shape does not replace it.
        Bitmap first = ((BitmapDrawable) ((ImageView) preview).getDrawable()).getBitmap();
        String second = DataUpdateManager.INSTANCE.getData().getShapeDetails().get(2).getImages().get(1).getFrame();
        // Waits for both the frames and the photoframes copy of the second shape, then runs what
        // the loader posted back.
        AppRun.waitForImages("http://frames.example/appManagement/" + second, "http://photoframes.example/appManagement/" + second);
        // The first shape still shows and is still highlighted after the second's pictures come
        // in.
        assertTrue(first.sameAs(((BitmapDrawable) ((ImageView) preview).getDrawable()).getBitmap()));
        assertTrue(EditorDriver.highlighted(again));
        assertEquals(0, Color.alpha(pixel(preview, 0, 0)));
        // Inside the shape the red square stays at (40,40); (25,40) is left of the square and
        // shows blue.
        assertEquals(Color.RED, pixel(preview, 40, 40));
        assertEquals(Color.BLUE, pixel(preview, 25, 40));
        // Moving the strip to 170 of 170 turns (25,40) red, so the photo's size in the shape
        // follows the slider.
        touchStrip(tool.findViewById(R.id.relSnackBar), 170, 170);
        assertEquals(Color.RED, pixel(preview, 25, 40));

        tool.findViewById(R.id.imgDone).performClick();
        tool.findViewById(R.id.txtDone).performClick();
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentById(android.R.id.content));
        Bitmap shaped = PhotoMakingActivity.Companion.getBitmap();
        // The committed bitmap keeps the cut: a transparent corner and red at (25,40).
        assertEquals(0, Color.alpha(shaped.getPixel(0, 0)));
        assertEquals(Color.RED, shaped.getPixel(25, 40));
        assertEquals(Color.RED, pixel(editor.findViewById(R.id.imgPhoto), 25, 40));

        // No shape: the photo as it was
        openShapes();
        // The no-shape button puts the uncut blue photo back in both the editor's bitmap and its
        // view.
        tool.findViewById(R.id.noShapeImageView).performClick();
        idle();
        assertEquals(Color.BLUE, PhotoMakingActivity.Companion.getBitmap().getPixel(0, 0));
        assertEquals(Color.BLUE, pixel(editor.findViewById(R.id.imgPhoto), 0, 0));
    }

    @Test
    public void offlineAShapeThatCannotLoadBringsTheConnectionPrompt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the tool treat the connection as missing.
        shadowOf(cm).setActiveNetworkInfo(null);
        openShapes();
        RecyclerView shapes = tool.findViewById(R.id.recyclerViewShape);
        // The current proxy port is kept so it can be put back at the end.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9"); // no server there: the load fails at once
        ((ShapeAdapter.ShapeViewHolder) shapes.findViewHolderForAdapterPosition(1)).getImageView().performClick();
        idle();
        // The latest dialog is the prompt shown for the failed load.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) prompt.findViewById(R.id.alertTitle)).getText().toString());
        // The size bar stays hidden when no shape could load.
        assertEquals(View.GONE, tool.findViewById(R.id.layAdjustOpacity).getVisibility());
        System.setProperty("http.proxyPort", port);
    }

    /**
     * Opens the shape tool and takes the fragment's root view from the content area.
     */
    private void openShapes() {
        editor.findViewById(R.id.btnShape).performClick();
        idle();
        tool = editor.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }
}
