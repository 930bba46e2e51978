/*
 * Makeup group entry holding a category string and a list of guardian strings. Gson fills it, and
 * it moves between Android components as a Parcelable. writeToParcel writes the int 1 followed by
 * the category and the list, and the parcel constructor reads them back in that order.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MakeupgDetail implements Parcelable {

    @SerializedName("category")
    private String category;

    @SerializedName("guardian")
    private ArrayList<String> guardian;

    private MakeupgDetail(Parcel parcel) {
        if (parcel != null) {
            readFromParcel(parcel);
        }
    }

    private final void readFromParcel(Parcel in) {
        // Here the expected version is the literal 1 rather than a field. Any other leading int
        // leaves category and guardian null, and the rest of the parcel is not read.
        if (in.readInt() == 1) {
            category = in.readString();
            guardian = in.createStringArrayList();
        }
    }

    /**
     * Android requires this static field to be named CREATOR; its raw Creator methods forward to
     * the typed fromParcel and createArray.
     */
    public static final MakeupgDetailCreator CREATOR = new MakeupgDetailCreator();

    public static final class MakeupgDetailCreator implements Creator {
        private MakeupgDetailCreator() {
        }

        public MakeupgDetail fromParcel(Parcel parcel) {
            return new MakeupgDetail(parcel);
        }

        public MakeupgDetail[] createArray(int i) {
            return new MakeupgDetail[i];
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

    public final String getCategory() {
        return category;
    }

    public final ArrayList<String> getGuardian() {
        return guardian;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1); // the layout's version, as the reader checks it
        dest.writeString(category);
        dest.writeStringList(guardian);
    }
}
