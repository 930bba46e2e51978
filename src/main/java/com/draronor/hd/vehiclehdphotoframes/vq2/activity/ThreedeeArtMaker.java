/*
 * Builds a photo editor screen. It fits one image into downloaded shape masks and frames, then
 * lets the user save and share the result. onCreate reads the image URI from the intent, wires the
 * shape list and calls loadShapes. Once shape data exists, showShapes fills the list and
 * loadResultImage turns the image into a square base, a blurred copy and the first shape's mask
 * and frame, all handed to one MaskedBitmapView inside viewMotion. Picking a shape swaps only the
 * mask and frame; a crop result rebuilds the base layers and keeps the current mask and frame.
 * When data or images are missing, the loading flag and connectivity callbacks rerun loadShapes
 * once online, and saving captures the view and shares it after an interstitial ad closes or
 * fails.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.draronor.hd.vehiclehdphotoframes.adsmanager.InterstitialAdManager;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.ShapeAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;
import com.draronor.hd.vehiclehdphotoframes.core.management.AlertDialogHelper;
import com.draronor.hd.vehiclehdphotoframes.core.management.BitmapEffectHelper;
import com.draronor.hd.vehiclehdphotoframes.core.management.BitmapMasker;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityChecker;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ImageUrlManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.core.management.MediaScanner;
import com.draronor.hd.vehiclehdphotoframes.core.management.PermissionManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ScreenUtils;
import com.draronor.hd.vehiclehdphotoframes.network.model.ImagesResponse;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.MaskedBitmapView;
import com.theartofdev.edmodo.cropper.CropImage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as its own click handler, image chooser listener, media scan listener and listener for both
 * connectivity sources, so all those callbacks share the fields below. The static get and set
 * helpers further down let the anonymous listeners and Glide targets reach these private fields.
 */
public final class ThreedeeArtMaker extends AppCompatActivity implements View.OnClickListener, ImageChooserListener, ConnectivityChecker.ConnectivityListener, MediaScanner.ScanListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Shared holder with no members and no state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Screen size in pixels, read once in onCreate. Used to size the square base and to center
     * viewMotion horizontally.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Last bitmap delivered by Glide, either from the intent URI or from a crop result.
     */
    private Bitmap originalBitmap;
    /**
     * The single view that draws the composed layers. onCreate creates it, and it is added to
     * viewMotion once its layers are set. The accessor throws when it is read before onCreate has
     * run.
     */
    private MaskedBitmapView customShapeMovementView2;
    /**
     * onCreate sets this before calling loadShapes, because showShapes passes it to the
     * ShapeAdapter it builds and throws if it is still null.
     */
    private ShapeAdapter.ShapeSelectedListener shapeListener;
    /**
     * Horizontal manager for the shape list. onShapeSelected reads its first and last visible
     * positions to decide whether to scroll.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Alpha-only copy of the current shape mask, made with extractAlpha. The crop branch of
     * onActivityResult reuses it, so a shape must have loaded before a crop is composed.
     */
    private Bitmap maskBitmap;
    /**
     * Resource image fitted by BitmapMasker.mask to the available height. Its width and height
     * become the size of viewMotion.
     */
    private Bitmap squareBitmap;
    /**
     * Copy of squareBitmap blurred with radius 20, passed as the fourth bitmap layer.
     */
    private Bitmap blurredBitmap;
    /**
     * Frame image of the current shape, drawn together with the mask.
     */
    private Bitmap shapeBitmap;
    /**
     * Chooser for camera or gallery. openCamera, openGallery or initChooser rebuild it, and it
     * stays null on a fresh instance until one of them runs.
     */
    private ImageChooserManager chooser;
    /**
     * Request type last used for choosing: 294 from openCamera, 291 from openGallery. It is saved
     * under chooser_type so initChooser can rebuild a matching chooser after recreation.
     */
    private int chooserType;
    /**
     * True once a save tap has started the ad and share path; onScanFinished clears it. While it
     * is true, another save tap skips capture and sharing and only scans.
     */
    private boolean adDisplayed;
    /**
     * Only checkShapes sets this true, when the shape list has entries. loadShapes resets it and
     * then reads it to decide whether to fetch data.
     */
    private boolean hasShapes;
    /**
     * Path returned by chooser.choose(). It is saved under orig and passed to reinitialize when
     * the chooser is rebuilt.
     */
    private String originalPath;
    private final String logTag = "ThreedeeArtMaker";
    /**
     * True while the activity waits for shape data or connectivity. onConnectivityChanged reloads
     * only when it is set. shapeLoadCallback and onLoadFinished clear it.
     */
    private boolean loading;
    /**
     * Lazy map from view id to view, used by findCachedView and created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Shows a one-button dialog whose title and message both start with type, e.g. "Shapes "
     * followed by the no_data_title or no_data_msg text. Pressing Ok finishes this activity, not
     * the caller argument, so the editor closes when no shapes are available. The neutral and
     * negative handlers do nothing.
     */
    private final void showNoDataDialog(Activity caller, String type) {
        new AlertDialogHelper((Context) caller).showDialog(type + caller.getResources().getString(R.string.no_data_title), type + caller.getResources().getString(R.string.no_data_msg), "Ok", true, new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onPositive() {
                ThreedeeArtMaker.this.finish();
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onNegative() {
            }
        });
    }

    /**
     * The public constructor ignores its marker argument and delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * The static accessors below read or write one field each, with no checks except where noted.
     */
    public static final LinearLayoutManager getLayoutManager(ThreedeeArtMaker maker) {
        return maker.layoutManager;
    }

    public static final void setMaskBitmap(ThreedeeArtMaker maker, Bitmap bitmap) {
        maker.maskBitmap = bitmap;
    }

    /**
     * Used by the Glide handler and shapeLoadCallback to set or clear the pending-load flag.
     */
    public static final void setLoading(ThreedeeArtMaker maker, boolean loading) {
        maker.loading = loading;
    }

    public static final Bitmap getMaskBitmap(ThreedeeArtMaker maker) {
        return maker.maskBitmap;
    }

    public static final void setShapeBitmap(ThreedeeArtMaker maker, Bitmap bitmap) {
        maker.shapeBitmap = bitmap;
    }

    /**
     * Lets shapeLoadCallback run the private checkShapes after a fetch succeeds.
     */
    public static final void runCheckShapes(ThreedeeArtMaker maker, boolean isSilently) {
        maker.checkShapes(isSilently);
    }

    public static final Bitmap getShapeBitmap(ThreedeeArtMaker maker) {
        return maker.shapeBitmap;
    }

    public static final void setOriginalBitmap(ThreedeeArtMaker maker, Bitmap bitmap) {
        maker.originalBitmap = bitmap;
    }

    /**
     * Throws instead of returning null when onCreate has not yet created the view, so callers use
     * the result without a null check.
     */
    public static final MaskedBitmapView getCustomShapeMovementView(ThreedeeArtMaker maker) {
        MaskedBitmapView view = maker.customShapeMovementView2;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customShapeMovementView2");
        }
        return view;
    }

    public static final void setSquareBitmap(ThreedeeArtMaker maker, Bitmap bitmap) {
        maker.squareBitmap = bitmap;
    }

    /**
     * Throws when no square bitmap has been stored. Both Glide handlers call setSquareBitmap
     * before their first read.
     */
    public static final Bitmap getSquareBitmap(ThreedeeArtMaker maker) {
        Bitmap bitmap = maker.squareBitmap;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("squareBitMainLauncher");
        }
        return bitmap;
    }

    public static final void setBlurredBitmap(ThreedeeArtMaker maker, Bitmap bitmap) {
        maker.blurredBitmap = bitmap;
    }

    public static final int getScreenHeight(ThreedeeArtMaker maker) {
        return maker.screenHeight;
    }

    public static final Bitmap getBlurredBitmap(ThreedeeArtMaker maker) {
        return maker.blurredBitmap;
    }

    public static final int getScreenWidth(ThreedeeArtMaker maker) {
        return maker.screenWidth;
    }

    /**
     * Decides whether shape data is usable and, if so, shows it. A non-empty shapeDetails calls
     * showShapes and sets hasShapes. An empty list, a null list or no data at all open the no-data
     * dialog unless isSilently. So loadShapes can probe quietly, while the fetch success callback
     * checks loudly and closes the editor via the dialog if nothing arrived.
     */
    private final void checkShapes(boolean isSilently) {
        if (DataUpdateManager.INSTANCE.getData() != null) {
            ResourceConfig config = DataUpdateManager.INSTANCE.getData();
            if (config == null) {
                // getData is read again after each check, and each read gets its own null guard.
                Intrinsics.throwNpe();
            }
            if (config.getShapeDetails() != null) {
                config = DataUpdateManager.INSTANCE.getData();
                if (config == null) {
                    Intrinsics.throwNpe();
                }

                ArrayList shapeDetails = config.getShapeDetails();
                if (shapeDetails == null) {
                    Intrinsics.throwNpe();
                }
                // Only a list with entries counts as having shapes, and only this branch sets
                // hasShapes to true.
                if (shapeDetails.size() != 0) {
                    this.showShapes();
                    this.hasShapes = true;
                    return;
                }

                if (!isSilently) {
                    this.showNoDataDialog((Activity) this, "Shapes ");
                }
                return;
            }

            // Data exists but carries no shape list: the code falls through to the dialog only
            // when not silent.
            if (isSilently) {
                return;
            }
        } else if (isSilently) {
            return;
        }

        this.showNoDataDialog((Activity) this, "Shapes ");
    }

    /**
     * Loads resultUri through Glide and builds the base layers for the view. An empty URI shows
     * the relNoImage prompt instead, and a click on it opens the chooser dialog. Exceptions thrown
     * while starting the load are printed and ignored.
     */
    private final void loadResultImage() {
        if (this.resultUri.length() == 0) {
            RelativeLayout noImageLayout = (RelativeLayout) this.findCachedView(R.id.relNoImage);
            Intrinsics.checkExpressionValueIsNotNull(noImageLayout, "relNoImage");
            noImageLayout.setVisibility(View.VISIBLE);
            return;
        }

        try {
            // Glide calls this handler once the bitmap is decoded, so all layer building and
            // layout changes happen inside it.
            Glide.with((FragmentActivity) this).asBitmap().load(Uri.parse(this.resultUri)).into((Target) (new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Intrinsics.checkParameterIsNotNull(resource, "resource");
                    setOriginalBitmap(ThreedeeArtMaker.this, resource);
                    ThreedeeArtMaker maker = ThreedeeArtMaker.this;
                    BitmapMasker masker = BitmapMasker.INSTANCE;
                    int availableHeight = ThreedeeArtMaker.getScreenHeight(ThreedeeArtMaker.this);
                    LinearLayout bottomView = (LinearLayout) ThreedeeArtMaker.this.findCachedView(R.id.bottomView);
                    if (bottomView == null) {
                        Intrinsics.throwNpe();
                    }

                    // Target height is the screen height minus the bottom shape bar, e.g. 1920 -
                    // 300 = 1620 pixels, so the square fits above the bar.
                    setSquareBitmap(maker, masker.mask(resource, availableHeight - bottomView.getHeight()));
                    setBlurredBitmap(ThreedeeArtMaker.this, BitmapEffectHelper.INSTANCE.blur(getSquareBitmap(ThreedeeArtMaker.this), 20));
                    // Mask and frame both start null. An error in either lookup leaves that value
                    // null, which skips composition below.
                    Bitmap frame = (Bitmap) null;
                    Bitmap mask;

                    try {
                        ResourceConfig config = DataUpdateManager.INSTANCE.getData();
                        if (config == null) {
                            Intrinsics.throwNpe();
                        }

                        ArrayList shapeDetails = config.getShapeDetails();
                        if (shapeDetails == null) {
                            Intrinsics.throwNpe();
                        }

                        // The initial shape is the first image of the entry at index 1 of
                        // shapeDetails. A shorter list throws IndexOutOfBoundsException, which the
                        // catch turns into a null mask.
                        ArrayList images = ((ImagesResponse) shapeDetails.get(1)).getImages();
                        if (images == null) {
                            Intrinsics.throwNpe();
                        }

                        // The lambda handed to loadCached calls this same onResourceReady with the
                        // same bitmap and transition, so the cache can rerun the whole
                        // composition.
                        mask = ImageUrlManager.instance.loadCached("http://shapes.example/appManagement/" + ((ImagesResponse.ImageItem) images.get(0)).getMask(), () -> onResourceReady(resource, transition));
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        mask = frame;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mask = frame;
                    }

                    // The frame lookup walks the config again in its own try, so a failed mask
                    // lookup does not stop the frame lookup.
                    try {
                        ResourceConfig config = DataUpdateManager.INSTANCE.getData();
                        if (config == null) {
                            Intrinsics.throwNpe();
                        }

                        ArrayList shapeDetails = config.getShapeDetails();
                        if (shapeDetails == null) {
                            Intrinsics.throwNpe();
                        }

                        ArrayList images = ((ImagesResponse) shapeDetails.get(1)).getImages();
                        if (images == null) {
                            Intrinsics.throwNpe();
                        }

                        frame = ImageUrlManager.instance.loadCached("http://shapes.example/appManagement/" + ((ImagesResponse.ImageItem) images.get(0)).getFrame(), () -> onResourceReady(resource, transition));
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion)).measure(0, 0);
                    // viewMotion is sized to the square bitmap, not to the screen.
                    int width = getSquareBitmap(ThreedeeArtMaker.this).getWidth();
                    int height = getSquareBitmap(ThreedeeArtMaker.this).getHeight();
                    // Both images are required. With either one missing nothing is drawn, and if
                    // the device is also offline a connectivity check is started.
                    if (frame != null && mask != null) {
                        // extractAlpha keeps only the mask's alpha channel, and setLayers receives
                        // that as the mask layer.
                        setMaskBitmap(maker, mask.extractAlpha());
                        setShapeBitmap(maker, frame);
                        MaskedBitmapView shapeView = ThreedeeArtMaker.getCustomShapeMovementView(maker);
                        Bitmap square = ThreedeeArtMaker.getSquareBitmap(maker);

                        Bitmap maskLayer = ThreedeeArtMaker.getMaskBitmap(maker);
                        if (maskLayer == null) {
                            Intrinsics.throwNpe();
                        }

                        Bitmap shapeLayer = getShapeBitmap(maker);
                        if (shapeLayer == null) {
                            Intrinsics.throwNpe();
                        }

                        Bitmap blurredLayer = getBlurredBitmap(maker);
                        if (blurredLayer == null) {
                            Intrinsics.throwNpe();
                        }

                        // Layers go in as square base, alpha mask, frame and blurred copy, with
                        // null as the last argument.
                        shapeView.setLayers(square, maskLayer, shapeLayer, blurredLayer, null);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        RelativeLayout motionView = (RelativeLayout) maker.findCachedView(R.id.viewMotion);
                        Intrinsics.checkExpressionValueIsNotNull(motionView, "viewMotion");
                        motionView.setLayoutParams((ViewGroup.LayoutParams) params);
                        motionView = (RelativeLayout) maker.findCachedView(R.id.viewMotion);
                        Intrinsics.checkExpressionValueIsNotNull(motionView, "viewMotion");

                        // Centers horizontally. Minus binds tighter than shift, so this is
                        // (screenWidth - width) >> 1, e.g. (1080 - 900) >> 1 = 90. A square wider
                        // than the screen gives a negative x, e.g. (1080 - 1200) >> 1 = -60.
                        float x = (float) (ThreedeeArtMaker.getScreenWidth(maker) - width >> 1);
                        motionView.setX(x);
                        motionView = (RelativeLayout) maker.findCachedView(R.id.viewMotion);
                        Intrinsics.checkExpressionValueIsNotNull(motionView, "viewMotion");
                        // Pinned to the top of its parent.
                        motionView.setY(0.0F);

                        // addView throws IllegalStateException if the view already has a parent,
                        // for example when this handler reruns. The empty catch keeps the existing
                        // child in place.
                        try {
                            ((RelativeLayout) maker.findCachedView(R.id.viewMotion)).addView((View) (ThreedeeArtMaker.getCustomShapeMovementView(maker)));
                        } catch (Exception e) {
                        }
                    } else if (!ConnectivityReceiver.Companion.isOnline()) {
                        // Marks a pending load so onConnectivityChanged calls loadShapes when the
                        // network returns.
                        setLoading(ThreedeeArtMaker.this, true);
                        ConnectivityChecker checker = new ConnectivityChecker((Context) ThreedeeArtMaker.this, (ConnectivityChecker.ConnectivityListener) ThreedeeArtMaker.this);
                        checker.check();
                    }

                    ProgressBar progressBar = (ProgressBar) ThreedeeArtMaker.this.findCachedView(R.id.progressBar);
                    if (progressBar == null) {
                        Intrinsics.throwNpe();
                    }

                    // The spinner is hidden whether or not composition happened.
                    progressBar.setVisibility(View.GONE);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image URI from the resultURI extra. It stays empty when that extra or all extras are
     * missing, which makes loadResultImage show the no-image prompt.
     */
    private String resultUri = "";

    /**
     * Rebuilds the chooser for onActivityResult when this instance has none, using the saved
     * chooserType and originalPath so submit can handle the pending result. It passes true as the
     * third argument whichever type was restored.
     */
    private final void initChooser() {
        this.chooser = new ImageChooserManager((Activity) this, this.chooserType, true);
        ImageChooserManager chooser = this.chooser;
        if (chooser == null) {
            Intrinsics.throwNpe();
        }

        chooser.setImageChooserListener((ImageChooserListener) this);
        chooser = this.chooser;
        if (chooser == null) {
            Intrinsics.throwNpe();
        }

        chooser.reinitialize(this.originalPath);
    }

    /**
     * Hides the connection message, shows the spinner and the shape bar, sets a new ShapeAdapter
     * on the list, then starts loading the main image. Each call builds a fresh adapter. The Glide
     * handler in loadResultImage hides the spinner once the image arrives.
     */
    private final void showShapes() {
        TextView connectionText = (TextView) this.findCachedView(R.id.txtConnection);
        if (connectionText == null) {
            Intrinsics.throwNpe();
        }

        connectionText.setVisibility(View.GONE);

        // A failure while showing the spinner is ignored so the list setup still runs.
        try {
            ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
            if (progressBar == null) {
                Intrinsics.throwNpe();
            }

            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        LinearLayout bottomView = (LinearLayout) this.findCachedView(R.id.bottomView);
        if (bottomView == null) {
            Intrinsics.throwNpe();
        }

        bottomView.setVisibility(View.VISIBLE);
        ShapeAdapter.ShapeSelectedListener listener = this.shapeListener;
        if (listener == null) {
            Intrinsics.throwNpe();
        }

        // Needs shapeListener, which onCreate sets before loadShapes; a null listener throws just
        // above.
        ShapeAdapter adapter = new ShapeAdapter((Context) this, R.drawable.shape_blur_stroke_visible, 1, listener, false);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerViewShape);
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        // Runs after the bottom bar is made visible, because the Glide handler subtracts that
        // bar's height when fitting the image.
        this.loadResultImage();
    }

    /**
     * Probes existing data silently. When no shapes exist, it shows the offline message if the
     * device is offline, hides the bar, sets loading and asks DataUpdateManager to fetch. Results
     * go to shapeLoadCallback, and connectivity events go to this activity. If shapes already
     * exist, checkShapes has shown them and nothing else runs.
     */
    private final void loadShapes() {
        // Reset first so a true value from an earlier call cannot hide a list that is now missing.
        this.hasShapes = false;
        this.checkShapes(true);
        if (!this.hasShapes) {
            if (!ConnectivityReceiver.Companion.isOnline()) {
                TextView connectionText = (TextView) this.findCachedView(R.id.txtConnection);
                if (connectionText == null) {
                    Intrinsics.throwNpe();
                }

                connectionText.setVisibility(View.VISIBLE);
            }

            LinearLayout bottomView = (LinearLayout) this.findCachedView(R.id.bottomView);
            if (bottomView == null) {
                Intrinsics.throwNpe();
            }

            bottomView.setVisibility(View.GONE);
            // Set before the request, so a connectivity change during the fetch triggers a reload.
            this.loading = true;
            DataUpdateManager.INSTANCE.connectivityAvailable((Activity) this, this.shapeLoadCallback, false, (ConnectivityChecker.ConnectivityListener) this);
        }

    }

    /**
     * Two-item list. Index 0 asks for camera permission, then storage permission, then calls
     * launchCamera. Any other index asks only for storage before launchGallery. The snackbar
     * layout hosts the rationale messages.
     */
    private final void showChooserDialog() {
        CharSequence[] items = new CharSequence[]{(CharSequence) "Take Photo", (CharSequence) "Choose from Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
        builder.setItems(items, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int index) {
                if (index == 0) {
                    PermissionManager permissionManager = PermissionManager.INSTANCE;
                    Activity activity = (Activity) ThreedeeArtMaker.this;
                    RelativeLayout snackBarLayout = (RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.relSnackBar);
                    if (snackBarLayout == null) {
                        Intrinsics.throwNpe();
                    }

                    View snackBarView = (View) snackBarLayout;
                    String rationale = ThreedeeArtMaker.this.getString(R.string.permission_camera_rationale);
                    Intrinsics.checkExpressionValueIsNotNull(rationale, "this.getString(R.string.\u2026mission_camera_rationale)");
                    // Storage permission is requested inside the camera success callback, so the
                    // camera opens only after both are granted.
                    permissionManager.requestCameraPermission(activity, snackBarView, rationale, (PermissionManager.PermissionSuccessCallback) (new PermissionManager.PermissionSuccessCallback() {
                        @Override
                        public void onPermissionGranted() {
                            PermissionManager permissionManager = PermissionManager.INSTANCE;
                            Activity activity = (Activity) ThreedeeArtMaker.this;
                            RelativeLayout snackBarLayout = (RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.relSnackBar);
                            if (snackBarLayout == null) {
                                Intrinsics.throwNpe();
                            }

                            View snackBarView = (View) snackBarLayout;
                            String rationale = ThreedeeArtMaker.this.getString(R.string.permission_read_external_storage_rationale);
                            Intrinsics.checkExpressionValueIsNotNull(rationale, "getString(R.string.permi\u2026ternal_storage_rationale)");
                            permissionManager.requestStoragePermissions(activity, snackBarView, rationale, (PermissionManager.PermissionSuccessCallback) (new PermissionManager.PermissionSuccessCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    ThreedeeArtMaker.launchCamera(ThreedeeArtMaker.this);
                                }
                            }));
                        }
                    }));
                } else {
                    PermissionManager permissionManager = PermissionManager.INSTANCE;
                    Activity activity = (Activity) ThreedeeArtMaker.this;
                    RelativeLayout snackBarLayout = (RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.relSnackBar);
                    if (snackBarLayout == null) {
                        Intrinsics.throwNpe();
                    }

                    View snackBarView = (View) snackBarLayout;
                    String rationale = ThreedeeArtMaker.this.getString(R.string.permission_read_external_storage_rationale);
                    Intrinsics.checkExpressionValueIsNotNull(rationale, "getString(R.string.permi\u2026ternal_storage_rationale)");
                    permissionManager.requestStoragePermissions(activity, snackBarView, rationale, (PermissionManager.PermissionSuccessCallback) (new PermissionManager.PermissionSuccessCallback() {
                        @Override
                        public void onPermissionGranted() {
                            ThreedeeArtMaker.launchGallery(ThreedeeArtMaker.this);
                        }
                    }));
                }

            }
        }));
        builder.show();
    }

    /**
     * Builds a fresh chooser of type 294, with false as the third argument, and starts it. The
     * returned path goes to originalPath for use after recreation. Failures are printed and leave
     * originalPath unchanged.
     */
    private final void openCamera() {
        this.chooserType = 294;
        this.chooser = new ImageChooserManager((Activity) this, this.chooserType, false);
        ImageChooserManager chooser = this.chooser;
        if (chooser == null) {
            Intrinsics.throwNpe();
        }

        chooser.setImageChooserListener((ImageChooserListener) this);

        try {
            chooser = this.chooser;
            if (chooser == null) {
                Intrinsics.throwNpe();
            }

            this.originalPath = chooser.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as openCamera, with type 291 and true as the third argument.
     * IllegalArgumentException and any other exception are printed and ignored.
     */
    private final void openGallery() {
        this.chooserType = 291;
        this.chooser = new ImageChooserManager((Activity) this, this.chooserType, true);
        ImageChooserManager chooser = this.chooser;
        if (chooser == null) {
            Intrinsics.throwNpe();
        }

        chooser.setImageChooserListener((ImageChooserListener) this);

        try {
            chooser = this.chooser;
            if (chooser == null) {
                Intrinsics.throwNpe();
            }

            this.originalPath = chooser.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScanFinished(Activity activity, String imgFilePath, boolean fromCollage, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(imgFilePath, "imgFilePath");
        this.runOnUiThread((Runnable) (new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) ThreedeeArtMaker.this.findCachedView(R.id.progressBar);
                if (progressBar == null) {
                    Intrinsics.throwNpe();
                }

                progressBar.setVisibility(View.GONE);
            }
        }));
        // The intent uses the passed activity's application context, and startActivityForResult
        // runs on that activity, not necessarily on this one.
        Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
        intent.putExtra("fromFrames", true);
        intent.putExtra("imgFilePath", imgFilePath);
        intent.putExtra("shareColor", R.color.color_theme_3d_shape);
        activity.startActivityForResult(intent, requestCode);
        this.adDisplayed = false;
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        Intrinsics.checkParameterIsNotNull(image, "image");
    }

    @Override
    public void onImagesChosen(ChosenImages images) {
        Intrinsics.checkParameterIsNotNull(images, "images");
    }

    @Override
    public void onError(String reason) {
        Intrinsics.checkParameterIsNotNull(reason, "reason");
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        try {
            if (isConnected && this.loading) {
                ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // loadShapes sets loading again if data is still missing, so a later reconnect can
                // retry once more.
                this.loadShapes();
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Looks up a view once and reuses it. A null result is stored too, but get then returns null
     * again, so missing ids are searched on every call. The map is never cleared. This works
     * because the single setContentView in onCreate runs before any lookup.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Receives the result of DataUpdateManager's fetch. On failure it shows a message in the
     * connection text, hides the spinner and clears loading, so later connectivity changes no
     * longer retry. On success it clears loading and checks shapes loudly, which either shows them
     * or opens the dialog that closes the editor.
     */
    private final DataCallback shapeLoadCallback = new DataCallback() {
        @Override
        public void onFailure() {
            TextView connectionText = (TextView) ThreedeeArtMaker.this.findCachedView(R.id.txtConnection);
            if (connectionText != null) {
                Object[] args = new Object[]{ThreedeeArtMaker.this.getResources().getText(R.string.no_data_title)};
                // Builds the text from the pattern "Shapes %s." with the no_data_title resource
                // text in place of %s.
                String message = String.format("Shapes %s.", Arrays.copyOf(args, args.length));
                connectionText.setText((CharSequence) message);
            }

            connectionText = (TextView) ThreedeeArtMaker.this.findCachedView(R.id.txtConnection);
            if (connectionText != null) {
                connectionText.setVisibility(View.VISIBLE);
            }

            ProgressBar progressBar = (ProgressBar) ThreedeeArtMaker.this.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            ThreedeeArtMaker.setLoading(ThreedeeArtMaker.this, false);
        }

        @Override
        public void onSuccess() {
            ThreedeeArtMaker.setLoading(ThreedeeArtMaker.this, false);
            ThreedeeArtMaker.runCheckShapes(ThreedeeArtMaker.this, false);
        }
    };


    @Override
    public void onLoadStarted() {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        TextView connectionText = (TextView) this.findCachedView(R.id.txtConnection);
        if (connectionText != null) {
            connectionText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadFinished() {
        this.loading = false;
    }

    @Override
    public void onLoadFailed() {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        TextView connectionText = (TextView) this.findCachedView(R.id.txtConnection);
        if (connectionText != null) {
            connectionText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(this.logTag, "Chooser Type: " + this.chooserType);
        ImageChooserManager chooser;
        if (resultCode == -1 && (requestCode == 291 || requestCode == 294)) {
            if (this.chooser == null) {
                this.initChooser();
            }

            chooser = this.chooser;
            if (chooser == null) {
                Intrinsics.throwNpe();
            }

            chooser.submit(requestCode, data);
        } else if (requestCode == 203) {
            // The crop result is read before resultCode is checked. Only the success branch
            // requires it to be non-null.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == -1) {
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                Uri uri = result.getUri();
                Glide.with((FragmentActivity) this).asBitmap().load(uri).into((Target) (new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Intrinsics.checkParameterIsNotNull(resource, "resource");
                        ((RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion)).removeView((View) (ThreedeeArtMaker.getCustomShapeMovementView(ThreedeeArtMaker.this)));
                        setOriginalBitmap(ThreedeeArtMaker.this, resource);
                        ThreedeeArtMaker maker = ThreedeeArtMaker.this;
                        BitmapMasker masker = BitmapMasker.INSTANCE;
                        int availableHeight = ThreedeeArtMaker.getScreenHeight(ThreedeeArtMaker.this);
                        RecyclerView recyclerView = (RecyclerView) ThreedeeArtMaker.this.findCachedView(R.id.recyclerViewShape);
                        if (recyclerView == null) {
                            Intrinsics.throwNpe();
                        }
                        // Here the height subtracts the shape list's height, not the whole bottom
                        // bar, e.g. 1920 - 250 = 1670 pixels.
                        setSquareBitmap(maker, masker.mask(resource, availableHeight - recyclerView.getHeight()));
                        BitmapEffectHelper effectHelper = BitmapEffectHelper.INSTANCE;
                        Bitmap square = getSquareBitmap(ThreedeeArtMaker.this);
                        int blurRadius = 20;
                        setBlurredBitmap(ThreedeeArtMaker.this, effectHelper.blur(square, blurRadius));
                        ((RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion)).measure(0, 0);
                        int width = getSquareBitmap(ThreedeeArtMaker.this).getWidth();
                        int height = getSquareBitmap(ThreedeeArtMaker.this).getHeight();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        ((RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion)).setLayoutParams(params);
                        ((RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion)).setX((float) (ThreedeeArtMaker.getScreenWidth(ThreedeeArtMaker.this) - width >> 1));
                        ((RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion)).setY((float) 0.0F);
                        // Mask and frame come from the last successful shape load. If none has
                        // succeeded, the null checks below throw inside this handler.
                        MaskedBitmapView templateView = ThreedeeArtMaker.getCustomShapeMovementView(ThreedeeArtMaker.this);
                        Bitmap squareLayer = getSquareBitmap(ThreedeeArtMaker.this);

                        Bitmap maskLayer = getMaskBitmap(ThreedeeArtMaker.this);
                        if (maskLayer == null) {
                            Intrinsics.throwNpe();
                        }

                        Bitmap shapeLayer = getShapeBitmap(ThreedeeArtMaker.this);
                        if (shapeLayer == null) {
                            Intrinsics.throwNpe();
                        }

                        Bitmap blurredLayer = getBlurredBitmap(ThreedeeArtMaker.this);
                        if (blurredLayer == null) {
                            Intrinsics.throwNpe();
                        }

                        templateView.setLayers(squareLayer, maskLayer, shapeLayer, blurredLayer, null);

                        try {
                            RelativeLayout motionView = (RelativeLayout) ThreedeeArtMaker.this.findCachedView(R.id.viewMotion);
                            View shapeView = ThreedeeArtMaker.getCustomShapeMovementView(ThreedeeArtMaker.this);
                            // An addView failure ends the handler without any message.
                            motionView.addView(shapeView);
                        } catch (Exception e) {
                            return;
                        }

                    }

                }));
            }
        }

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
        builder.setMessage((CharSequence) "Do You Wants to Quite Current Page Editor?");
        builder.setPositiveButton((CharSequence) "Yes", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface d, int i) {
                System.gc();
                d.dismiss();
                ShapeAdapter.selection.setSelectedView((ImageView) null);
                ThreedeeArtMaker.this.finish();
            }
        }));
        builder.setNegativeButton((CharSequence) "No", (DialogInterface.OnClickListener) DismissListener.INSTANCE);
        builder.show();
    }

    /**
     * Static bridges so the nested permission callbacks can reach the private openCamera and
     * openGallery.
     */
    public static final void launchCamera(ThreedeeArtMaker imageShapeActivity) {
        imageShapeActivity.openCamera();
    }

    public static final void launchGallery(ThreedeeArtMaker imageShapeActivity) {
        imageShapeActivity.openGallery();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        int viewId = v.getId();
        if (viewId != R.id.imgSave) {
            if (viewId == R.id.relNoImage) {
                this.showChooserDialog();
            }
        } else {
            FileStorage fileStorage = FileStorage.INSTANCE;
            Context context = (Context) this;
            File file = fileStorage.createImageFile(context);
            if (file != null) {
                ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
                if (progressBar == null) {
                    Intrinsics.throwNpe();
                }
                progressBar.setVisibility(View.VISIBLE);
                if (!this.adDisplayed) {
                    MaskedBitmapView shapeView = this.customShapeMovementView2;
                    if (shapeView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("customShapeMovementView2");
                    }

                    // The bitmap is captured now, before the ad appears, so what gets shared is
                    // the view as it looked at the tap.
                    Bitmap bitmap = shapeView.captureBitmap();
                    InterstitialAdListener listener = (InterstitialAdListener) (new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Sharing waits for the ad to be dismissed. The error callback shares
                            // the same file and bitmap, so a failed ad still leads to sharing.
                            BitmapMasker.INSTANCE.shareImage((Activity) ThreedeeArtMaker.this, file, bitmap, false, 104);
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            BitmapMasker.INSTANCE.shareImage((Activity) ThreedeeArtMaker.this, file, bitmap, false, 104);
                        }
                    });
                    InterstitialAdManager adManager = InterstitialAdManager.getInstance(context);
                    // Only the dismissed and error callbacks act; the loaded, displayed, clicked
                    // and impression callbacks do nothing.
                    adManager.loadInterstitial(listener, false);
                }

                // Set after starting the ad, so repeated taps start no further ads or shares until
                // onScanFinished clears it.
                this.adDisplayed = true;
                // Scans the bichooser directory on external storage through BitmapMasker.
                BitmapMasker.INSTANCE.scanFile(new File(Environment.getExternalStorageDirectory().toString() + "/bichooser"));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_shape);
        this.getWindow().setFlags(1024, 1024);
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        Context context = (Context) this;
        this.screenWidth = screenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.INSTANCE.getScreenHeight(context);
        // Restores the chooser type and path written by onSaveInstanceState, so a camera or
        // gallery result arriving after recreation can still be submitted.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                this.chooserType = savedInstanceState.getInt("chooser_type");
            }

            if (savedInstanceState.containsKey("orig")) {
                this.originalPath = savedInstanceState.getString("orig");
            }
        }

        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        if (progressBar == null) {
            Intrinsics.throwNpe();
        }

        progressBar.setVisibility(View.GONE);
        ImageButton saveButton = (ImageButton) this.findCachedView(R.id.imgSave);
        if (saveButton == null) {
            Intrinsics.throwNpe();
        }

        saveButton.setOnClickListener((View.OnClickListener) this);
        // On API 23 and above, the getColor overload taking a theme is called with a null theme;
        // older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            saveButton = (ImageButton) this.findCachedView(R.id.imgSave);
            saveButton.setBackgroundColor(this.getResources().getColor(R.color.color_theme_3d_shape, null));
        } else {
            saveButton = (ImageButton) this.findCachedView(R.id.imgSave);
            saveButton.setBackgroundColor(this.getResources().getColor(R.color.color_theme_3d_shape));
        }

        TextView connectionText = (TextView) this.findCachedView(R.id.txtConnection);
        if (connectionText == null) {
            Intrinsics.throwNpe();
        }

        connectionText.setText((CharSequence) this.getResources().getText(R.string.enable_connection));
        connectionText = (TextView) this.findCachedView(R.id.txtConnection);
        if (connectionText == null) {
            Intrinsics.throwNpe();
        }

        connectionText.setVisibility(View.GONE);

        // Missing extras throw inside the try and leave resultUri empty.
        try {
            Intent intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            Bundle extras = intent.getExtras();
            if (extras == null) {
                Intrinsics.throwNpe();
            }

            String uriString = extras.getString("resultURI", "");
            Intrinsics.checkExpressionValueIsNotNull(uriString, "bundle.getString(\"resultURI\", \"\")");
            this.resultUri = uriString;
        } catch (Exception e) {
        }

        // The no-image prompt starts hidden; loadResultImage shows it only when the URI is empty.
        RelativeLayout noImageLayout = (RelativeLayout) this.findCachedView(R.id.relNoImage);
        Intrinsics.checkExpressionValueIsNotNull(noImageLayout, "relNoImage");
        noImageLayout.setVisibility(View.GONE);
        noImageLayout = (RelativeLayout) this.findCachedView(R.id.relNoImage);
        noImageLayout.setOnClickListener((View.OnClickListener) this);
        // Created once and reused across shape changes and crops; only its layers change.
        this.customShapeMovementView2 = new MaskedBitmapView(context);
        this.layoutManager = new LinearLayoutManager(context, 0, false);
        RecyclerView shapeRecyclerView = (RecyclerView) this.findCachedView(R.id.recyclerViewShape);
        if (shapeRecyclerView == null) {
            Intrinsics.throwNpe();
        }

        shapeRecyclerView.setLayoutManager((RecyclerView.LayoutManager) this.layoutManager);
        // Runs when a shape in the list is picked. It loads that shape's mask and frame from entry
        // 1 of shapeDetails, scrolls the list near the edges, and swaps the view's mask when both
        // images loaded.
        this.shapeListener = (ShapeAdapter.ShapeSelectedListener) (new ShapeAdapter.ShapeSelectedListener() {
            @Override
            public void onShapeSelected(int selectedShapeIndex) {
                ProgressBar progressBar = (ProgressBar) ThreedeeArtMaker.this.findCachedView(R.id.progressBar);
                if (progressBar == null) {
                    Intrinsics.throwNpe();
                }

                progressBar.setVisibility(View.VISIBLE);
                String imageDownloadUrl = "http://shapes.example/appManagement/";
                Bitmap _frameBitmap = (Bitmap) null;
                Bitmap _maskBitmap = (Bitmap) null;

                try {
                    ResourceConfig config = DataUpdateManager.INSTANCE.getData();
                    if (config == null) {
                        Intrinsics.throwNpe();
                    }

                    ArrayList shapeDetails = config.getShapeDetails();
                    if (shapeDetails == null) {
                        Intrinsics.throwNpe();
                    }

                    ArrayList images = ((ImagesResponse) shapeDetails.get(1)).getImages();
                    if (images == null) {
                        Intrinsics.throwNpe();
                    }

                    // Here loadCached also receives this listener and the index, and the retry
                    // lambda reruns onShapeSelected for the same index. An index beyond the image
                    // list throws and leaves the mask null.
                    _maskBitmap = ImageUrlManager.instance.loadCached(imageDownloadUrl + ((ImagesResponse.ImageItem) images.get(selectedShapeIndex)).getMask(), this, selectedShapeIndex, () -> onShapeSelected(selectedShapeIndex));
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    _maskBitmap = (Bitmap) null;
                } catch (Exception e) {
                    e.printStackTrace();
                    _maskBitmap = (Bitmap) null;
                }

                try {
                    ResourceConfig config = DataUpdateManager.INSTANCE.getData();
                    if (config == null) {
                        Intrinsics.throwNpe();
                    }

                    ArrayList shapeDetails = config.getShapeDetails();
                    if (shapeDetails == null) {
                        Intrinsics.throwNpe();
                    }

                    ArrayList images = ((ImagesResponse) shapeDetails.get(1)).getImages();
                    if (images == null) {
                        Intrinsics.throwNpe();
                    }

                    _frameBitmap = ImageUrlManager.instance.loadCached(imageDownloadUrl + ((ImagesResponse.ImageItem) images.get(selectedShapeIndex)).getFrame(), this, selectedShapeIndex, () -> onShapeSelected(selectedShapeIndex));
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example with items 2 to 6 visible: picking 6 passes 6 > 5 and scrolls to 7.
                // Picking 2 reaches the else branch, where 2 < 3 scrolls to 1. Picking 3, 4 or 5
                // does not scroll.
                LinearLayoutManager manager = ThreedeeArtMaker.getLayoutManager(ThreedeeArtMaker.this);
                if (manager == null) {
                    Intrinsics.throwNpe();
                }

                // keep the selected item away from the visible edges
                if (selectedShapeIndex > manager.findLastVisibleItemPosition() - 1) {
                    RecyclerView recyclerView = (RecyclerView) ThreedeeArtMaker.this.findCachedView(R.id.recyclerViewShape);
                    if (recyclerView == null) {
                        Intrinsics.throwNpe();
                    }

                    RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
                    manager = ThreedeeArtMaker.getLayoutManager(ThreedeeArtMaker.this);
                    if (manager == null) {
                        Intrinsics.throwNpe();
                    }

                    recyclerLayoutManager.scrollToPosition(manager.findLastVisibleItemPosition() + 1);
                } else {
                    manager = ThreedeeArtMaker.getLayoutManager(ThreedeeArtMaker.this);
                    if (manager == null) {
                        Intrinsics.throwNpe();
                    }

                    if (selectedShapeIndex < manager.findFirstVisibleItemPosition() + 1) {
                        RecyclerView recyclerView = (RecyclerView) ThreedeeArtMaker.this.findCachedView(R.id.recyclerViewShape);
                        if (recyclerView == null) {
                            Intrinsics.throwNpe();
                        }

                        RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
                        manager = ThreedeeArtMaker.getLayoutManager(ThreedeeArtMaker.this);
                        if (manager == null) {
                            Intrinsics.throwNpe();
                        }

                        recyclerLayoutManager.scrollToPosition(manager.findFirstVisibleItemPosition() - 1);
                    }
                }

                // Only the mask and frame change here. The square and blurred layers from the last
                // image load stay, and invalidate makes the view redraw.
                if (_frameBitmap != null && _maskBitmap != null) {
                    ThreedeeArtMaker.setMaskBitmap(ThreedeeArtMaker.this, _maskBitmap.extractAlpha());
                    ThreedeeArtMaker.setShapeBitmap(ThreedeeArtMaker.this, _frameBitmap);
                    ProgressBar loadingBar = (ProgressBar) ThreedeeArtMaker.this.findCachedView(R.id.progressBar);
                    if (loadingBar == null) {
                        Intrinsics.throwNpe();
                    }

                    loadingBar.setVisibility(View.GONE);
                    MaskedBitmapView shapeView = ThreedeeArtMaker.getCustomShapeMovementView(ThreedeeArtMaker.this);
                    Bitmap maskLayer = ThreedeeArtMaker.getMaskBitmap(ThreedeeArtMaker.this);
                    if (maskLayer == null) {
                        Intrinsics.throwNpe();
                    }

                    Bitmap shapeLayer = ThreedeeArtMaker.getShapeBitmap(ThreedeeArtMaker.this);
                    if (shapeLayer == null) {
                        Intrinsics.throwNpe();
                    }

                    shapeView.setMask(maskLayer, shapeLayer);
                    ThreedeeArtMaker.getCustomShapeMovementView(ThreedeeArtMaker.this).invalidate();
                }
                // the spinner goes also when the shape could not be loaded (as in BlackNWhiteArtMaker)
                ((ProgressBar) ThreedeeArtMaker.this.findCachedView(R.id.progressBar)).setVisibility(View.GONE);

            }
        });
        // Runs after shapeListener is set, because showShapes throws on a null listener.
        this.loadShapes();
        // The returned manager is not kept; the save path obtains it again through getInstance.
        InterstitialAdManager.getInstance(context);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("chooser_type")) {
            this.chooserType = savedInstanceState.getInt("chooser_type");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("activity_result_over")) {
            this.originalPath = savedInstanceState.getString("orig");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectivityReceiver.Companion.setListener((ConnectivityReceiver.ConnectivityListener) this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putInt("chooser_type", this.chooserType);
        outState.putString("orig", this.originalPath);
    }

    /**
     * Stateless handler for the No button, shared through INSTANCE, that only dismisses the
     * dialog.
     */
    static final class DismissListener implements DialogInterface.OnClickListener {
        static final DismissListener INSTANCE = new DismissListener();

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            dialog.dismiss();
        }
    }
}
