/*
 * Brush entry from the backend, made of an icon string and a list of effect strings. Gson fills
 * it, and it moves between Android components as a Parcelable. writeToParcel writes a version int
 * of 1, then the icon, then the effects list. Reading follows the same order, and only after the
 * leading int matches version.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class BrushDetail implements Parcelable {

    @SerializedName("icon")
    private String icon;

    @SerializedName("effects")
    private ArrayList<String> effects;

    /**
     * This already holds 1 when the parcel constructor runs, because field initialisers run before
     * the constructor body.
     */
    private Integer version = 1;

    private BrushDetail(Parcel parcel) {
        if (parcel != null) {
            readFromParcel(parcel);
        }
    }

    private final void readFromParcel(Parcel in) {
        int readInt = in.readInt();
        Integer num = version;
        if (num != null) {
            // If the two ints differ, the rest of the parcel data is skipped and icon and effects
            // stay null.
            if (readInt == num.intValue()) {
                icon = in.readString();
                effects = in.createStringArrayList();
            }
        }
    }

    /**
     * It must be named CREATOR for Android's unparceling; createFromParcel and newArray only
     * forward to the typed helpers.
     */
    public static final BrushDetail.BrushDetailCreator CREATOR = new BrushDetailCreator();

    public final static class BrushDetailCreator implements Parcelable.Creator {

        private BrushDetailCreator() {
        }

        public BrushDetail fromParcel(Parcel parcel) {
            return new BrushDetail(parcel);
        }

        public BrushDetail[] createArray(int i) {
            return new BrushDetail[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }

    }

    public final String getIcon() {
        return icon;
    }

    public final ArrayList<String> getEffects() {
        return effects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(1); // the layout's version, as the reader checks it
        parcel.writeString(icon);
        parcel.writeStringList(effects);
    }

}
