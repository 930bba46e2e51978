/*
 * Named image category made of a name, a cover image string and a list of image strings. Gson
 * fills it from backend JSON, the setters let code build or change one by hand, and it moves
 * between Android components as a Parcelable. writeToParcel writes the int 1, the two strings and
 * the list, and the private parcel constructor reads them back in the same order.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class NsCategory implements Parcelable {

    @SerializedName("ns_cat")
    private String nsCat;

    @SerializedName("ns_cat_img")
    private String nsCatImg;

    @SerializedName("image")
    private ArrayList<String> images;

    /**
     * Public no-argument constructor for building instances with the setters.
     */
    public NsCategory() {
    }

    private final void readFromParcel(Parcel in) {
        // Any leading int other than 1 skips the rest of the read, so all three fields stay null.
        if (in.readInt() == 1) {
            nsCat = in.readString();
            nsCatImg = in.readString();
            images = in.createStringArrayList();
        }
    }

    private NsCategory(Parcel parcel) {
        if (parcel != null) {
            readFromParcel(parcel);
        }
    }

    public final String getNsCat() {
        return nsCat;
    }

    public final void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public final void setNsCat(String nsCat) {
        this.nsCat = nsCat;
    }

    public final String getNsCatImg() {
        return nsCatImg;
    }

    public final void setNsCatImg(String nsCatImg) {
        this.nsCatImg = nsCatImg;
    }

    public final ArrayList<String> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1); // the layout's version, as the reader checks it
        dest.writeString(nsCat);
        dest.writeString(nsCatImg);
        dest.writeStringList(images);
    }

    /**
     * This object has no members; unparceling goes through CREATOR below, not through it.
     */
    public static final NsCategoryCreator Companion = new NsCategoryCreator();

    public static final class NsCategoryCreator {
        private NsCategoryCreator() {
        }

    }

    /**
     * The field Android reads to rebuild instances. ResourceConfig's readArrayList also uses it,
     * through NsCategory's class loader, to restore its nsCategory entries.
     */
    public final static Parcelable.Creator<NsCategory> CREATOR = new Parcelable.Creator() {
        public NsCategory fromParcel(Parcel in) {
            return new NsCategory(in);
        }

        public NsCategory[] createArray(int size) {
            return new NsCategory[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };
}
