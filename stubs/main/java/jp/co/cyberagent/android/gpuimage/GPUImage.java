// Stand-in for GPUImage for Android (jp.co.cyberagent.android.gpuimage, an OpenGL renderer Robolectric
// can't run): it keeps the filter and the image it is given and hands the image back; the app's own
// code sets every filter value.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap currentBitmap;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        currentBitmap = bitmap;
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
