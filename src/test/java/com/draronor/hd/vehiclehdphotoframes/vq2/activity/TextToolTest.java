/*
 * Checks the editor's text tool. On first use it asks to fetch data; after "Yes" the fonts are
 * downloaded into the typefaces folder and listed in six rows. Picking a font and a colour pattern
 * then places the text on the photo as a sticker as wide as the text in that font, and saving
 * paints it green into the picture. The helpers read a row's typeface, measure "Hi" at a fixed
 * size to tell typefaces apart, and tap rows with real touch events so the list's own click
 * handling runs.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.PHOTO;
import static com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.sticker.Sticker;
import com.draronor.hd.vehiclehdphotoframes.sticker.StickerView;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.FontAdapter;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest {
    @ClassRule
    public static final AppRun.Backend backend = new AppRun.Backend();

    /**
     * The row must be laid out: findViewHolderForAdapterPosition returns null otherwise, and this
     * call then throws.
     */
    static Typeface font(RecyclerView fonts, int position) {
        return ((FontAdapter.FontViewHolder) fonts.findViewHolderForAdapterPosition(position)).getTextView().getTypeface();
    }

    /**
     * Typefaces are compared by the width of "Hi" at 48 px, because two Typeface objects made from
     * one file need not be the same object.
     */
    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(48);
        paint.setTypeface(typeface);
        return paint.measureText("Hi");
    }

    // A finger's tap on a list's item
    static void tap(RecyclerView list, int position) {
        // Item left and top are relative to the list, so the centre point is in the list's own
        // coordinates. A down and an up at the same point 50 ms apart make a tap, not a drag.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fontsSyncedAndListedThenTheTextGoesOnThePhotoInThePickedFontAndPattern() throws Exception {
        PhotoMakingActivity activity = EditorDriver.open();
        activity.findViewById(R.id.btnText).performClick();
        // on first use DataUpdateManager asks; "Yes" fetches the data and then syncs the fonts
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final RecyclerView fonts = activity.findViewById(R.id.recyclerFont);
        // Waits for all six fonts and for the sixth row to be bound, since later reads and taps
        // need the view holders.
        AppRun.waitUntil(() -> fonts.getAdapter().getItemCount() == 6 && fonts.findViewHolderForAdapterPosition(5) != null);
        assertTrue(backend.server.requests.contains("/appManagement/fonts/lobster.otf"));
        File typefaces = FileStorage.INSTANCE.getTypefacesDir(activity);
        // The two downloaded font files are the only entries in the typefaces folder.
        assertEquals(2, typefaces.list().length);
        // Row 0 is the bundled default; each of the other five rows must carry a loaded typeface
        // instead.
        assertEquals(Typeface.DEFAULT, font(fonts, 0));
        for (int i = 1; i < 6; i++)
            assertNotSame(Typeface.DEFAULT, font(fonts, i));
        // with only the default font bundled, the downloaded fonts follow it: the second is row 2
        FontAdapter defaultOnly = new FontAdapter(activity, new ArrayList<>(Collections.singletonList("Default")));
        FontAdapter.FontViewHolder row = defaultOnly.createHolder(fonts, 0);
        defaultOnly.bindHolder(row, 2);
        // The widths must match exactly, with a tolerance of 0.
        assertEquals(width(Typeface.createFromFile(new File(typefaces, DataUpdateManager.INSTANCE.getData().getTextFonts().get(1)))),
                width(row.getTextView().getTypeface()), 0);

        ((EditText) activity.findViewById(R.id.edtText)).setText("Hi");
        // The font measured below is the second download, textFonts index 1; it is the one
        // expected after tapping row 5.
        tap(fonts, 5);
        RecyclerView patterns = activity.findViewById(R.id.recyclerPattern);
        // picked before the image loader has the pattern: it comes in the background, then the pick is made again
        EditorDriver.forgetImages();
        tap(patterns, 2);
        // the third: the first of txtcDetail, after the two of txtDetail
        String pattern = "http://media-host.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getTxtcDetails().get(0);
        // Blocks until the image loader holds the pattern's URL, so the repeated pick has been
        // applied before the text is confirmed.
        AppRun.waitForImages(pattern);
        activity.findViewById(R.id.imgTextDone).performClick();

        // the text is a sticker on the photo, as wide as "Hi" in the picked font, and the save keeps it in the pattern's green
        Sticker text = ((StickerView) activity.findViewById(R.id.stickerView)).getHandlingSticker();
        // Dividing the distance between the first two mapped x values by the matrix's x scale
        // gives the sticker's unscaled width.
        float[] corners = text.getMappedPoints(), scale = new float[9];
        text.getMatrix().getValues(scale);
        Paint paint = new Paint();
        // 48 is scaled by the display density to get the pixel text size that the sticker's width
        // is compared against.
        paint.setTextSize(48 * activity.getResources().getDisplayMetrics().density);
        paint.setTypeface(Typeface.createFromFile(new File(typefaces, DataUpdateManager.INSTANCE.getData().getTextFonts().get(1))));
        // The measured width is rounded up to whole pixels, and the unscaled sticker width is
        // rounded, so the two sides compare as integers.
        assertEquals((int) Math.ceil(paint.measureText("Hi")), Math.round((corners[2] - corners[0]) / scale[Matrix.MSCALE_X]));
        Bitmap saved = EditorDriver.save(activity);
        // The box scanned in the saved bitmap runs from the first mapped corner to the fourth,
        // each converted by EditorDriver.toPicture.
        int[] topLeft = EditorDriver.toPicture(activity, corners[0], corners[1]), bottomRight = EditorDriver.toPicture(activity, corners[6], corners[7]);
        int green = 0;
        for (int x = topLeft[0]; x < bottomRight[0]; x++)
            for (int y = topLeft[1]; y < bottomRight[1]; y++)
                if (near(Color.rgb(56, 142, 60), saved.getPixel(x, y)))
                    green++;
        // More than 50 near-green pixels are required, so a few stray pixels cannot pass.
        assertTrue(green > 50);
        // A point near the corner must still show the photo colour, outside the text.
        assertTrue(near(PHOTO, saved.getPixel(2, 2)));
    }
}
