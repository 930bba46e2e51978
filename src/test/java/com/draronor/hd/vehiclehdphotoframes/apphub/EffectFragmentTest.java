/*
 * Drives the effect tool of the photo editor. Its first list holds effect categories from the
 * category repository, which the application fills in the background. Picking a category opens a
 * second list of that category's effects. An effect sets a filter config and intensity on the GL
 * view, and the strip under it sets the intensity. Before each test the repository is awaited, a
 * green 40x30 photo is opened and the effect fragment is found in the content area. The helpers
 * shared with AdjustFragmentTest idle the looper and read pixels.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import static com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragmentTest.idle;
import static com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragmentTest.pixel;
import static com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragmentTest.touchStrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.EditorDriver;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.view.ImageGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class EffectFragmentTest {
    private PhotoMakingActivity editor;
    private View tool;
    private ImageGLSurfaceView gl;

    @Before
    public void openEffects() throws Exception {
        // The application loads the effect categories in the background when it starts
        ArrayList<String> names = CategoryRepository.instance.getNames();
        // Polls in 10 ms steps for at most 2 s until there are names and eight names stand against
        // every nine id lists, for example 8 and 9. A partly filled repository fails this check.
        for (int i = 0; i < 200 && (names.isEmpty() || names.size() * 9 != CategoryRepository.instance.getCategoryIds().size() * 8); i++) {
            Thread.sleep(10);
        }
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        editor = EditorDriver.open(photo);
        editor.findViewById(R.id.btnEffects).performClick();
        idle();
        tool = editor.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        gl = tool.findViewById(R.id.imageGlSurfaceView);
    }

    @Test
    public void anEffectOfACategoryIsAppliedAtTheChosenIntensityThenDoneHandsItToTheEditor() {
        RecyclerView categories = tool.findViewById(R.id.recyclerViewEffect);
        // The category at position 2 is labelled Vintage, read before any pick.
        assertEquals("Vintage", ((TextView) categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_text)).getText());
        pick(R.id.recyclerViewEffect, 2);
        RecyclerView effects = tool.findViewById(R.id.recyclerViewEffectSub);
        // Vintage holds four entries, and the effect at position 1 has a thumbnail drawn.
        assertEquals(4, effects.getAdapter().getItemCount());
        assertNotNull(((ImageView) effects.findViewHolderForAdapterPosition(1).itemView).getDrawable());

        pick(R.id.recyclerViewEffectSub, 1);
        // Picking an effect sets its config and starts the intensity at 1.0.
        assertEquals("@adjust saturation 0.7 @adjust level 0.17 0.84 0.9", gl.getFilterConfig());
        assertEquals(1.0f, gl.getFilterIntensity(), 0f);
        // The strip goes on a 250 scale and the intensity is a hundredth of it: 200 gives 2.0,
        // while the config stays as it was.
        touchStrip(tool.findViewById(R.id.relSnackBar), 200, 250);
        assertEquals("@adjust saturation 0.7 @adjust level 0.17 0.84 0.9", gl.getFilterConfig());
        assertEquals(2.0f, gl.getFilterIntensity(), 1e-6);
        tool.findViewById(R.id.imgDone).performClick();

        tool.findViewById(R.id.txtDone).performClick();
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentById(android.R.id.content));
        Bitmap result = PhotoMakingActivity.Companion.getBitmap();
        // The committed bitmap is as wide as the screen, not the 40 px photo.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, result.getWidth());
        // The editor's photo keeps its green corner after done.
        assertEquals(Color.GREEN, pixel(editor.findViewById(R.id.imgPhoto), 0, 0));
    }

    @Test
    public void theFirstItemsAreNoEffectAndTheSliderIsAHundredthOfTheIntensity() {
        pick(R.id.recyclerViewEffect, 7);
        pick(R.id.recyclerViewEffectSub, 3);
        // Category 7, entry 3 is a vignette.
        assertEquals("@vignette 0.1 0.9", gl.getFilterConfig());
        // The top of the strip, 250 of 250, gives 2.5.
        touchStrip(tool.findViewById(R.id.relSnackBar), 250, 250);
        assertEquals(2.5f, gl.getFilterIntensity(), 1e-6);
        // The back press leaves the slider so the effect list can be picked again.
        editor.onBackPressed();
        idle();
        pick(R.id.recyclerViewEffectSub, 0);
        // Entry 0 of a category clears the config and hides the intensity bar.
        assertEquals("", gl.getFilterConfig());
        assertEquals(View.GONE, tool.findViewById(R.id.layAdjustOpacity).getVisibility());
        editor.onBackPressed();
        idle();
        pick(R.id.recyclerViewEffect, 0);
        // Category 0 clears the config and hides the effect list.
        assertEquals("", gl.getFilterConfig());
        assertEquals(View.GONE, tool.findViewById(R.id.layout_effect_sub).getVisibility());
    }

    @Test
    public void leavingTheToolWhileAnEffectIsRenderedLeavesTheEditorAsItWas() {
        pick(R.id.recyclerViewEffect, 2);
        ((RecyclerView) tool.findViewById(R.id.recyclerViewEffectSub)).findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 3; i++) {
            editor.onBackPressed();
        }
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentById(android.R.id.content));
        // Leaving mid-render keeps the editor's photo green.
        assertEquals(Color.GREEN, pixel(editor.findViewById(R.id.imgPhoto), 0, 0));
    }

    /**
     * Scrolls and idles so the holder is bound, then clicks. A grouped item is clicked on its
     * first child and a plain view on itself.
     */
    private void pick(int list, int position) {
        RecyclerView items = tool.findViewById(list);
        items.scrollToPosition(position);
        idle();
        View item = items.findViewHolderForAdapterPosition(position).itemView;
        (item instanceof ViewGroup ? ((ViewGroup) item).getChildAt(0) : item).performClick();
        idle();
    }
}
