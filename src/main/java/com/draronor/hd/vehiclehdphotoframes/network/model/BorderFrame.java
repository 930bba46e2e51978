/*
 * Border frame entry from the backend, made of a type string and a list of border strings. Gson
 * fills it, and it moves between Android components as a Parcelable. writeToParcel writes a
 * version int of 1, then the type, then the list. The parcel constructor reads them back in that
 * order, and only when the leading int equals version.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class BorderFrame implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("border")
    private ArrayList<String> border;

    /**
     * Field initialisers run before the constructor body, so this already holds 1 when
     * readFromParcel compares against it.
     */
    private Integer version = 1;

    private BorderFrame(Parcel parcel) {
        if (parcel != null) {
            readFromParcel(parcel);
        }
    }

    private final void readFromParcel(Parcel in) {
        int readInt = in.readInt();
        Integer num = version;
        if (num != null) {
            // On a mismatch nothing more is read, and type and border stay null.
            if (readInt == num.intValue()) {
                type = in.readString();
                border = in.createStringArrayList();
            }
        }
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; the raw Creator
     * methods forward to the typed fromParcel and createArray.
     */
    public static final BorderFrame.BorderFrameCreator CREATOR = new BorderFrameCreator();

    public final static class BorderFrameCreator implements Parcelable.Creator {
        private BorderFrameCreator() {
        }

        public BorderFrame fromParcel(Parcel parcel) {
            return new BorderFrame(parcel);
        }

        public BorderFrame[] createArray(int i) {
            return new BorderFrame[i];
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

    public final String getType() {
        return type;
    }

    public final ArrayList<String> getBorder() {
        return border;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(1); // the layout's version, as the reader checks it
        parcel.writeString(type);
        parcel.writeStringList(border);
    }


}
