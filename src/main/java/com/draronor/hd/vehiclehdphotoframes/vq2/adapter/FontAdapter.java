/*
 * Feeds a RecyclerView of font samples. The first rows cover the bundled font names passed in,
 * loaded from app assets. The rows after them cover the files in the app's typefaces storage
 * directory, loaded by the names in the config's text font list. The row count is the local list
 * size plus the directory's file count, but the names for downloaded rows come from the config, so
 * the two have to line up or those rows fall back to the default typeface. Each bind only sets the
 * typeface on the row's text view. Call refresh after the directory changes so the count and the
 * rows are rebuilt.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.AssetSyncer;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FontAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final AssetManager assetManager;
    /**
     * Bundled font file names, kept by reference. Each name at index i above 0 is bound from
     * assets as typeface/<name>.
     */
    private final ArrayList<String> localFonts;

    /**
     * Caches the row's text view, found once when the row view is created, so binding skips the
     * lookup.
     */
    public final class FontViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public FontViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.textView)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }

    public FontAdapter(Activity activity, ArrayList<String> list_local_fonts)  {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(list_local_fonts, "list_local_fonts");
        this.activity = activity;
        this.localFonts = list_local_fonts;
        AssetManager assets = this.activity.getAssets();
        Intrinsics.checkExpressionValueIsNotNull(assets, "activity.assets");
        this.assetManager = assets;
        // The typeface directory is passed to AssetSyncer only when config data is already loaded;
        // with no data this step is skipped.
        if (DataUpdateManager.INSTANCE.getData() != null) {
            AssetSyncer.INSTANCE.saveFileNames(FileStorage.INSTANCE.getTypefacesDir(activity));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((FontViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return this.createHolder(parent, position);
    }

    @Override
    public int getItemCount() {
        // The directory is listed on every call, so the count follows new files without rebuilding
        // the adapter. For example, 5 bundled names and 3 downloaded files give 8 rows.
        int size2 = FileStorage.INSTANCE.getTypefacesDir(activity).list().length;

        // Downloaded typefaces are listed after the bundled ones
        if (size2 != 0) {
            return this.localFonts.size() + size2;
        }
        return this.localFonts.size();
    }

    public void bindHolder(FontViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        // Row 0 always gets the system default typeface, whatever the first bundled name is.
        switch (position) {
            case 0:
                holder.getTextView().setTypeface(Typeface.DEFAULT);
                return;
            default:

                // Rows past the bundled list map into the config's text font list by subtracting
                // the bundled count. With 5 bundled names, row 6 loads textFonts[1] from
                // <typefaces dir>/<name>.
                if( position >= this.localFonts.size()) {
                    try {

                            StringBuilder append = new StringBuilder().append(FileStorage.INSTANCE.getTypefacesDir(this.activity).toString()).append("/");
                            ResourceConfig arrayList = DataUpdateManager.INSTANCE.getData();

                            if (arrayList == null) {
                                Intrinsics.throwNpe();
                            }
                            holder.getTextView().setTypeface(Typeface.createFromFile(append.append(arrayList.getTextFonts().get(position - this.localFonts.size())).toString()));

                    }

                    catch (Exception e) {
                        holder.getTextView()
                                .setTypeface(Typeface.DEFAULT);
                        e.printStackTrace();
                    }
                    return;
                }


                // Bundled rows load from the assets folder typeface/ by the name at the same index
                // as the row.
                holder.getTextView().setTypeface(Typeface.createFromAsset(this.assetManager, "typeface/" + ((String) this.localFonts.get(position))));
                return;
        }
    }

    public FontViewHolder createHolder(ViewGroup parent, int position) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.adapter_font, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(this…pter_font, parent, false)");
        return new FontViewHolder(inflate);
    }

    /**
     * Makes RecyclerView query getItemCount again and rebind the visible rows, which picks up new
     * files in the typefaces directory.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
