/*
 * Top-level resource configuration from the backend's data reply: version codes, a name, a policy
 * string, and lists of detail strings and nested models such as categories, shapes, brushes,
 * overlays, border frames and makeup. Gson fills it from JSON. As a Parcelable it carries only the
 * version codes, gdcName, four string lists and the NsCategory list, written after a leading int
 * of 1 and read back in the same order. Text fonts sit in one static list that all instances
 * share, not in each object.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ResourceConfig implements Parcelable {

    @SerializedName("vcode")
    private String vCode;

    @SerializedName("cvcode")
    private String cvCode;

    /**
     * Set by the field initialiser. A parcel that passes the version check overwrites it with
     * whatever value was written, null included.
     */
    @SerializedName("gdcName")
    private String gdcName = "test";

    @SerializedName("policy")
    private String policy;

    @SerializedName("fsDetail")
    private ArrayList<String> fsDetails;

    @SerializedName("frDetail")
    private ArrayList<String> frDetails;

    @SerializedName("txtDetail")
    private ArrayList<String> txtDetails;

    @SerializedName("fontDetail")
    private ArrayList<String> fontDetails;

    @SerializedName("ccsDetail")
    private ArrayList<String> ccsDetails;

    @SerializedName("txtcDetail")
    private ArrayList<String> txtcDetails;

    /**
     * Written with writeList and read with readArrayList, so each NsCategory is rebuilt through
     * its own CREATOR inside the same parcel.
     */
    @SerializedName("nsCategory")
    private ArrayList<NsCategory> nsCategory;

    @SerializedName("shapeDetail")
    private ArrayList<ImagesResponse> shapeDetails;

    @SerializedName("brushesDetail")
    private ArrayList<BrushDetail> brushesDetails;

    @SerializedName("overlayDetail")
    private ArrayList<OverlayCategory> overlayDetails;

    @SerializedName("borderFramesDetail")
    private ArrayList<BorderFrame> borderFramesDetails;

    @SerializedName("makeupDetails")
    private ArrayList<MakeupDetail> makeupDetails;

    @SerializedName("makeupgDetails")
    private ArrayList<MakeupgDetail> makeupgDetails;

    /**
     * Static, so calling setTextFonts on one instance changes what getTextFonts returns on every
     * instance; it is not written to the parcel.
     */
    private static ArrayList<String> textFonts = new ArrayList<>();

    public static final ResourceConfigCreator CREATOR = new ResourceConfigCreator();

    private ResourceConfig(Parcel parcel) {
        if (parcel != null) {
            readFromParcel(parcel);
        }
    }

    private final void readFromParcel(Parcel in) {
        // The read order must match writeToParcel field for field, because adding a field to one
        // side only would shift every later read. policy, fontDetails, ccsDetails and every nested
        // model list except nsCategory are not in the parcel, so they come back null.
        if (in.readInt() == 1) {
            vCode = in.readString();
            cvCode = in.readString();
            gdcName = in.readString();
            fsDetails = in.createStringArrayList();
            frDetails = in.createStringArrayList();
            txtDetails = in.createStringArrayList();
            txtcDetails = in.createStringArrayList();
            nsCategory = in.readArrayList(NsCategory.class.getClassLoader());
        }
    }

    /**
     * Exposed as CREATOR, the name Android looks up; its raw methods forward to the typed helpers.
     */
    public final static class ResourceConfigCreator implements Parcelable.Creator {
        private ResourceConfigCreator() {
        }

        public ResourceConfig fromParcel(Parcel parcel) {
            return new ResourceConfig(parcel);
        }

        public ResourceConfig[] createArray(int i) {
            return new ResourceConfig[i];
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


    public final String getVCode() {
        return vCode;
    }

    /**
     * Replaces the Gson-filled list with the caller's own list object, and that object is what a
     * later parcel write sends.
     */
    public final void setNsCategory(ArrayList<NsCategory> nsCategory) {
        this.nsCategory = nsCategory;
    }

    public final String getCvCode() {
        return cvCode;
    }

    /**
     * Stores the caller's list the same way, but makeupDetails is not written to the parcel, so
     * the replacement does not survive parceling.
     */
    public final void setMakeupDetails(ArrayList<MakeupDetail> makeupDetails) {
        this.makeupDetails = makeupDetails;
    }

    public final String getPolicy() {
        return policy;
    }

    // Replaces the list shared by all instances
    public final void setTextFonts(ArrayList<String> textFontsArray) {
        textFonts = textFontsArray;
    }

    public final String getGdcName() {
        return gdcName;
    }

    public final ArrayList<String> getFrDetails() {
        return frDetails;
    }

    public final ArrayList<String> getTxtDetails() {
        return txtDetails;
    }

    public final ArrayList<String> getFontDetails() {
        return fontDetails;
    }

    public final ArrayList<String> getCcsDetails() {
        return ccsDetails;
    }

    public final ArrayList<String> getTxtcDetails() {
        return txtcDetails;
    }

    public final ArrayList<NsCategory> getNsCategory() {
        return nsCategory;
    }

    public final ArrayList<ImagesResponse> getShapeDetails() {
        return shapeDetails;
    }

    public final ArrayList<BrushDetail> getBrushesDetails() {
        return brushesDetails;
    }

    public final ArrayList<OverlayCategory> getOverlayDetails() {
        return overlayDetails;
    }

    public final ArrayList<BorderFrame> getBorderFramesDetails() {
        return borderFramesDetails;
    }

    public final ArrayList<MakeupDetail> getMakeupDetails() {
        return makeupDetails;
    }

    public final ArrayList<MakeupgDetail> getMakeupgDetails() {
        return makeupgDetails;
    }

    public final ArrayList<String> getTextFonts() {
        return textFonts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Version marker that the reader checks before anything else. If this value and the
        // reader's expected value differ, the receiving side skips the rest and leaves its fields
        // unset.
        parcel.writeInt(1);
        parcel.writeString(vCode);
        parcel.writeString(cvCode);
        parcel.writeString(gdcName);
        parcel.writeStringList(fsDetails);
        parcel.writeStringList(frDetails);
        parcel.writeStringList(txtDetails);
        parcel.writeStringList(txtcDetails);
        // Written last. writeList records each element's class, which lets readArrayList rebuild
        // the entries with NsCategory's class loader.
        parcel.writeList(nsCategory);
    }


}
