// Stand-in for CGE's ImageGLSurfaceView (android-gpuimage-plus, an OpenGL renderer no registry serves
// and Robolectric can't run): it keeps the image and the filter config and intensity it is given and
// hands the image back as the result; the app's own code computes every config it passes.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {
    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap image;
    private String filterConfig = "";
    private float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The GL surface is made once the view is in a window.
        post(new Runnable() {
            @Override
            public void run() {
                if (surfaceCreatedCallback != null) {
                    surfaceCreatedCallback.surfaceCreated();
                }
            }
        });
    }

    // Nothing is drawn, so how the image would fit the view is not kept.
    public void setDisplayMode(DisplayMode mode) {
    }

    public void setImageBitmap(Bitmap bmp) {
        image = bmp;
    }

    // A new config makes a new filter, at full intensity.
    public void setFilterWithConfig(String config) {
        filterConfig = config;
        filterIntensity = 1.0f;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true));
    }
}
