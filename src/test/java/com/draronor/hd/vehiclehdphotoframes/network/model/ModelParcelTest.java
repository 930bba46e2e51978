/*
 * Sends each model of the server's data through a Parcel inside an Intent and reads it back with
 * the typed extra getter. The data comes from the JSON served by the backend. Each test compares
 * the fields read back with the ones sent, joining several fields into one string per assertion.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.draronor.hd.vehiclehdphotoframes.vq2.activity.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each model of the server's data, sent as an Intent extra and read back as the receiving activity would. */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {
    /**
     * Loaded again for each test instance from the served JSON.
     */
    private final ResourceConfig data = AppRun.data();

    /**
     * The field initializer calls data(), which throws a checked Exception, so Java requires every
     * constructor to declare it.
     */
    public ModelParcelTest() throws Exception {
    }

    /**
     * Writes the Intent into a parcel, rewinds it and rebuilds it through Intent.CREATOR. The
     * model class's loader is set on the rebuilt Intent, so the extra is read the way a receiving
     * activity would read it.
     */
    static <T extends Parcelable> T throughIntent(Parcelable model, Class<T> type) {
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("model", model).writeToParcel(parcel, 0);
        // Reading starts where writing began; without the rewind the creator would read past the
        // data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(type.getClassLoader());
        parcel.recycle();
        return received.getParcelableExtra("model", type);
    }

    @Test
    public void resourceConfigKeepsItsVersionsNameListsAndStickerCategories() {
        ResourceConfig back = throughIntent(data, ResourceConfig.class);
        // The two version codes and the name are joined into one string, so one assertion covers
        // all three.
        assertEquals(data.getVCode() + data.getCvCode() + data.getGdcName(), back.getVCode() + back.getCvCode() + back.getGdcName());
        assertEquals(data.getFrDetails(), back.getFrDetails());
        assertEquals(data.getTxtDetails(), back.getTxtDetails());
        assertEquals(data.getTxtcDetails(), back.getTxtcDetails());
        NsCategory cars = back.getNsCategory().get(0);
        // The first sticker category reads back as Cars with image stickers/cars.png and the same
        // image list.
        assertEquals("Cars stickers/cars.png " + data.getNsCategory().get(0).getImages(), cars.getNsCat() + " " + cars.getNsCatImg() + " " + cars.getImages());
    }

    @Test
    public void borderFrameKeepsItsTypeAndBorders() {
        // The first border frame is compared on its type and borders.
        BorderFrame frame = data.getBorderFramesDetails().get(0), back = throughIntent(frame, BorderFrame.class);
        assertEquals(frame.getType() + frame.getBorder(), back.getType() + back.getBorder());
    }

    @Test
    public void brushDetailKeepsItsIconAndEffects() {
        // The first brush is compared on its icon and effects.
        BrushDetail brush = data.getBrushesDetails().get(0), back = throughIntent(brush, BrushDetail.class);
        assertEquals(brush.getIcon() + brush.getEffects(), back.getIcon() + back.getEffects());
    }

    @Test
    public void makeupgDetailKeepsItsCategoryAndGuardians() {
        // The first makeup entry is compared on its category and guardians.
        MakeupgDetail makeup = data.getMakeupgDetails().get(0), back = throughIntent(makeup, MakeupgDetail.class);
        assertEquals(makeup.getCategory() + makeup.getGuardian(), back.getCategory() + back.getGuardian());
    }
}
