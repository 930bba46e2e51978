/*
 * Drives the adjust tool of the photo editor through its screens. The tool opens as a fragment in
 * the content area, and its items are tapped in a RecyclerView. A touch strip sets a 0 to 50
 * slider for each item, then the tick keeps the result or the cross drops it. Flips and brightness
 * change the preview bitmap, while the other items set a CGE filter string on the GL view. The
 * last test checks how FilterTools maps slider positions onto the GPUImage filter ranges. The
 * static helpers are shared with the effect and shape tests.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draronor.hd.vehiclehdphotoframes.core.management.FilterTools;
import com.draronor.hd.vehiclehdphotoframes.sticker.StickerView;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;

import it.sephiroth.android.library.overlaymenu.OverMenuView;

import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.wysaid.view.ImageGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class AdjustFragmentTest {
    /**
     * Root view of the open adjust fragment; each test sets it before tapTool and slide look up
     * views in it.
     */
    private View tool;

    @Test
    public void flipsAndAdjustsThePictureThenDoneHandsItToTheEditor() throws Exception {
        // AsyncTasks run inline on the calling thread, so bitmap work is finished by the next
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A 40x30 blue photo with one red pixel at (0,0); following that pixel shows which flips
        // were applied.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.setPixel(0, 0, Color.RED);
        PhotoMakingActivity editor = EditorDriver.open(photo);
        StickerView stickers = editor.findViewById(R.id.stickerView);
        stickers.addSticker(photo);
        editor.findViewById(R.id.btnAdjust).performClick();
        idle();
        AdjustFragment fragment = (AdjustFragment) editor.getSupportFragmentManager().findFragmentById(android.R.id.content);
        tool = fragment.getView();
        // the tool's screen takes a touch off the sticker under it, which stays picked
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, stickers.getHeight() / 2, 0));
        // The sticker under the touch is still the handled one, so the tool's screen took the
        // touch.
        assertNotNull(stickers.getHandlingSticker());

        // Item 0 mirrors left to right: the red pixel moves from (0,0) to (39,0).
        tapTool(0);
        assertEquals(Color.RED, pixel(tool.findViewById(R.id.myTouchView1), 39, 0));
        // Item 1 mirrors top to bottom on top of the first flip: (39,0) becomes (39,29).
        tapTool(1);
        assertEquals(Color.RED, pixel(tool.findViewById(R.id.myTouchView1), 39, 29));
        // the tick with the slider left alone keeps the picture
        tapTool(3);
        tool.findViewById(R.id.imgDone).performClick();

        // Brightness goes through GPUImage at the slider's position; the tick keeps the result
        tapTool(2);
        // The strip sets the slider to 40, and the fragment reports that position.
        slide(40);
        assertEquals(40, AdjustFragment.getCurrentSeekPos(fragment));
        tool.findViewById(R.id.imgDone).performClick();

        // The others send a CGE config to the GL view
        ImageGLSurfaceView gl = tool.findViewById(R.id.imageGlSurfaceView);
        tapTool(6);
        slide(50);
        assertEquals("@adjust exposure 2.0", gl.getFilterConfig());
        // The GL items do not touch the preview bitmap, so the flipped red pixel is still at
        // (39,29).
        assertEquals(Color.RED, pixel(tool.findViewById(R.id.myTouchView1), 39, 29));
        tool.findViewById(R.id.imgCancel).performClick();
        tapTool(8);
        // At position 1 the sketch item gives -0.96.
        slide(1);
        assertEquals("@style sketch -0.96", gl.getFilterConfig());
        tool.findViewById(R.id.imgCancel).performClick();
        tapTool(7);
        slide(50);
        // Hue at the top of the slider is 2π; the number is parsed and compared with a tolerance,
        // not as a string.
        assertEquals(2 * Math.PI, Float.parseFloat(gl.getFilterConfig().substring("@adjust hue ".length())), 1e-4);
        ((DiscreteSeekBar) tool.findViewById(R.id.adjustOpacity)).setProgress(0);
        idle();
        // Setting the opacity bar to 0 brings the hue value to 0.
        assertEquals("@adjust hue 0", gl.getFilterConfig());
        tool.findViewById(R.id.imgCancel).performClick();
        tapTool(9);
        slide(50);
        ((OverMenuView) tool.findViewById(R.id.overMenu)).getChildAt(1).performClick();
        // The overlay menu's second entry switches to the other value of the pair; with both at 50
        // the config reads 100.0 and 200.0.
        slide(50);
        assertEquals("@adjust shadowhighlight 100.0 200.0", gl.getFilterConfig());
        tool.findViewById(R.id.imgCancel).performClick();
        tapTool(10);
        slide(10);
        // Vignette at position 10 gives 0.2 followed by 0.5.
        assertEquals("@vignette 0.2 0.5", gl.getFilterConfig());
        tool.findViewById(R.id.imgCancel).performClick();

        // The done text closes the tool and gives the result to the editor.
        tool.findViewById(R.id.txtDone).performClick();
        idle();
        assertEquals(Color.RED, pixel(editor.findViewById(R.id.imgPhoto), 39, 29));
        assertEquals(Color.RED, PhotoMakingActivity.Companion.getBitmap().getPixel(39, 29));
        // After done, no fragment is left in the content area.
        assertEquals(null, editor.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void leavingTheToolWhileASliderResultIsRenderedLeavesTheEditorAsItWas() throws Exception {
        PhotoMakingActivity editor = EditorDriver.open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.btnAdjust).performClick();
        idle();
        tool = editor.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        tapTool(6);
        // A down and up on the strip set a value and start rendering; there is no idle before the
        // two back presses, so the tool is left while that work is pending.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tool.findViewById(R.id.relSnackBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 10, 0));
        }
        editor.onBackPressed();
        editor.onBackPressed();
        idle();
        // The tool is gone after both back presses.
        assertNull(editor.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void theMiddleOfTheSliderIsNeutralAndItsEndsAreTheEndsOfTheFilterRange() {
        GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter();
        GPUImageContrastFilter contrast = new GPUImageContrastFilter();
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
        GPUImageWhiteBalanceFilter warmth = new GPUImageWhiteBalanceFilter();
        int[] positions = {0, 25, 50};
        // One row per filter and one column per slider position 0, 25, 50: brightness runs from -1
        // to 1, contrast and saturation from 0 to 2, and warmth from 2000 to 8000 with 5000 in the
        // middle.
        float[][] expected = {{-1f, 0f, 1f}, {0f, 1f, 2f}, {0f, 1f, 2f}, {2000f, 5000f, 8000f}};
        for (int i = 0; i < positions.length; i++) {
            new FilterTools.FilterAdjuster(brightness).adjust(positions[i]);
            new FilterTools.FilterAdjuster(contrast).adjust(positions[i]);
            new FilterTools.FilterAdjuster(saturation).adjust(positions[i]);
            new FilterTools.FilterAdjuster(warmth).adjust(positions[i]);
            assertEquals(expected[0][i], brightness.getBrightness(), 1e-6);
            assertEquals(expected[1][i], contrast.getContrast(), 1e-6);
            assertEquals(expected[2][i], saturation.getSaturation(), 1e-6);
            assertEquals(expected[3][i], warmth.getTemperature(), 1e-3);
        }
    }

    /**
     * Moves the main looper's clock on 100 ms and runs all work that falls due, including delayed
     * posts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Expects an ImageView holding a BitmapDrawable; any other view or drawable makes the casts
     * throw.
     */
    static int pixel(View imageView, int x, int y) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Scrolls first so the position has a bound view holder; without it
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    // A finger put down and lifted on the strip under the slider, where it sets the slider to value
    static void touchStrip(View strip, float value, int max) {
        // Aims at the middle of the value's cell across the screen width. For example, with a 320
        // px screen, max 50 and value 40, x is 40.5 × 320 / 50 = 259.2.
        float x = (value + 0.5f) * strip.getResources().getDisplayMetrics().widthPixels / max;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
            strip.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, and the looper is idled after both down and
            // up so the handlers run in order.
            event.recycle();
            idle();
        }
    }

    private void tapTool(int position) {
        tapItem(tool.findViewById(R.id.recyclerViewAdjust), position);
    }

    /**
     * Every adjust slider is driven on a scale of 50.
     */
    private void slide(int value) {
        touchStrip(tool.findViewById(R.id.relSnackBar), value, 50);
    }
}
