// Stand-in for GPUImage for Android (jp.co.cyberagent.android.gpuimage, an OpenGL renderer Robolectric
// can't run): it takes the filter it is given and hands back a copy of the image, unchanged; the app's own
// code sets every filter value.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void requestRender() {
    }

    /**
     * Unfiltered copy; GPUImage renders the filter in.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
