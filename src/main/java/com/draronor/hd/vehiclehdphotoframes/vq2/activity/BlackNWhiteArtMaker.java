/*
 * Builds a black-and-white shape photo editor: a photo is masked to fit above a horizontal strip
 * of shapes, and each chosen shape's mask and frame are layered over it with a grayscale paint in
 * a MaskedBitmapView. Shape data comes from DataUpdateManager; fetchShapes checks it silently,
 * otherwise starts a fetch whose callback rechecks and then builds the list and loads the photo.
 * When online again while a load is pending, connectivity callbacks retry the fetch. A photo
 * arrives as an intent extra, or from the camera or gallery chooser followed by a crop result.
 * Saving captures the view, shows an interstitial ad, then shares the file and opens a viewer once
 * scanning ends.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.MaskedBitmapView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as its own click, image chooser, connectivity and media scan listener, so the helpers it
 * hands "this" to call back into the methods below.
 */
public final class BlackNWhiteArtMaker extends AppCompatActivity implements View.OnClickListener, ImageChooserListener,
        ConnectivityChecker.ConnectivityListener, MediaScanner.ScanListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Lazily created by findView, keyed by view id.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Path returned by the chooser; kept across recreation so createChooser can reinitialize a
     * chooser that was lost.
     */
    private String originalPath;
    /**
     * Full-size bitmap as delivered by Glide, before any masking.
     */
    private Bitmap baseBitmap;
    /**
     * Alpha-only copy of the current shape mask, produced by extractAlpha.
     */
    private Bitmap alphaBitmap;
    /**
     * Frame bitmap of the current shape, drawn over the masked photo.
     */
    private Bitmap overlayBitmap;
    /**
     * Photo after BitmapMasker.mask has sized it to the height left above the shape list; its size
     * also sets the editor container's size.
     */
    private Bitmap squareBitmap;
    /**
     * Blurred copy of the masked photo, set only on the crop path.
     */
    private Bitmap shapeBitmap;
    private int screenHeight;
    private int screenWidth;
    /**
     * Zero-saturation colour filter, so whatever is drawn with it comes out in grayscale.
     */
    private Paint grayscalePaint;
    private LinearLayoutManager layoutManager;
    private MaskedBitmapView movementView;
    private ImageChooserManager chooser;
    /**
     * Request code of the chooser in use: 294 for camera, 291 for gallery; onActivityResult
     * accepts exactly these two.
     */
    private int chooserType;
    private ShapeAdapter.ShapeSelectedListener adapterListener;
    /**
     * True while shape data or connectivity is still awaited; onConnectivityChanged retries only
     * while it is set.
     */
    private boolean loading;
    /**
     * Set by checkShapeData only when a non-empty shape list was found and shown.
     */
    private boolean dataLoaded;
    /**
     * Source of the photo, read from the "resultURI" extra; stays empty when the extra is missing,
     * which makes loadImageOverlay show the no-image placeholder.
     */
    private String imageUri = "";
    /**
     * Set once a save starts and cleared in onScanFinished, so a second tap during a save does not
     * capture and load another ad.
     */
    private boolean saving;

    /**
     * Receives the outcome of the shape fetch started in fetchShapes.
     */
    private final DataCallback dialogCallback = new DataCallback() {
        @Override
        public void onFailure() {
            // Builds the message as "Shapes " plus the no-data title string, shown in place of the
            // list.
            TextView txtConnection = (TextView) BlackNWhiteArtMaker.this.findView(R.id.txtConnection);
            if (txtConnection != null) {
                txtConnection.setText(String.format("Shapes %s.",
                        BlackNWhiteArtMaker.this.getResources().getText(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.no_data_title)));
            }
            TextView txtConnectionView = (TextView) BlackNWhiteArtMaker.this.findView(R.id.txtConnection);
            if (txtConnectionView != null) {
                txtConnectionView.setVisibility(View.VISIBLE);
            }
            ProgressBar progressBar = (ProgressBar) BlackNWhiteArtMaker.this.findView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Clearing the flag stops onConnectivityChanged from retrying after a reported
            // failure.
            loading = false;
        }

        @Override
        public void onSuccess() {
            loading = false;
            // Passing false means an empty or absent list now shows the no-data dialog instead of
            // being skipped silently.
            checkShapeData(false);
        }
    };

    /**
     * Shows the progress bar and hides the connection message while loading runs.
     */
    @Override
    public void onLoadStarted() {
        ProgressBar progressBar = (ProgressBar) findView(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        TextView txtConnection = (TextView) findView(R.id.txtConnection);
        if (txtConnection != null) {
            txtConnection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished() {
        // Only clears the flag; the views are left to the data callbacks.
        loading = false;
    }

    /**
     * Sets the same view state as onLoadStarted: progress bar shown, connection message hidden.
     */
    @Override
    public void onLoadFailed() {
        ProgressBar progressBar = (ProgressBar) findView(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        TextView txtConnection = (TextView) findView(R.id.txtConnection);
        if (txtConnection != null) {
            txtConnection.setVisibility(View.GONE);
        }
    }

    /**
     * With reloadData true it only probes: a non-empty list is shown and dataLoaded set, while a
     * null or empty list is left silent so the caller can fetch. With false, null or empty data
     * opens the no-data dialog, which closes the activity on Ok.
     */
    private void checkShapeData(boolean reloadData) {
        if (DataUpdateManager.INSTANCE.getData() != null && DataUpdateManager.INSTANCE.getData().getShapeDetails() != null) {
            // A present but empty list is treated like missing data.
            if (DataUpdateManager.INSTANCE.getData().getShapeDetails().size() != 0) {
                showShapeList();
                dataLoaded = true;
            } else {
                if (!reloadData)
                    showNoDataDialog(this, "Shapes ");
            }
        } else if (!reloadData) {
            showNoDataDialog(this, "Shapes ");
        }
    }

    /**
     * Resetting dataLoaded before the silent check lets the flag tell whether cached data was
     * enough; only when it was not is a network fetch started.
     */
    private void fetchShapes() {
        dataLoaded = false;
        checkShapeData(true);
        if (!dataLoaded) {
            // When offline, the connection message is shown and the bottom bar is hidden while
            // waiting.
            if (!ConnectivityReceiver.Companion.isOnline()) {
                ((TextView) findView(R.id.txtConnection)).setVisibility(View.VISIBLE);
            }
            ((LinearLayout) findView(R.id.bottomView)).setVisibility(View.GONE);
            // Marks the fetch pending so a connectivity change can retry it.
            loading = true;
            // Results come back through dialogCallback, which ends in checkShapeData(false).
            DataUpdateManager.INSTANCE.connectivityAvailable(this, dialogCallback, false, this);
        }
    }

    /**
     * Title and message are the given prefix followed by the no-data strings, for example "Shapes
     * " plus the title string; only the positive button acts, and it finishes the activity.
     */
    private void showNoDataDialog(Activity activity, String title) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        alertDialogHelper.showDialog(title + activity.getResources().getString(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.no_data_title),
                title + activity.getResources().getString(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.no_data_msg),
                "Ok", true, new AlertDialogHelper.AlertDialogListener() {
                    @Override
                    public void onPositive() {
                        BlackNWhiteArtMaker.this.finish();
                    }

                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onNeutral() {
                    }
                });
    }

    /**
     * Handles the save button and the no-image placeholder; other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.draronor.hd.vehiclehdphotoframes.vq2.R.id.imgSave) {
            // A null file ends the save before the progress bar is shown or any state changes.
            final File file = FileStorage.INSTANCE.createImageFile(this);
            if (file == null)
                return;
            ((ProgressBar) findView(R.id.progressBar)).setVisibility(View.VISIBLE);
            // The captured bitmap and target file are shared only after the ad fails or is
            // dismissed, so sharing always waits on the interstitial outcome.
            if (!saving) {
                final Bitmap bitmap = movementView.captureBitmap();
                // Only onError and onInterstitialDismissed act; both share with request code 104.
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        BitmapMasker.INSTANCE.shareImage(BlackNWhiteArtMaker.this, file, bitmap, false, 104);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        BitmapMasker.INSTANCE.shareImage(BlackNWhiteArtMaker.this, file, bitmap, false, 104);
                    }
                };
                InterstitialAdManager.getInstance(this).loadInterstitial(listener, false);
            }
            // Set even when a save was already running, and cleared again only by onScanFinished.
            saving = true;
            // Scans the "bichooser" folder on external storage, where the chooser stores images.
            BitmapMasker.INSTANCE.scanFile(new File(Environment.getExternalStorageDirectory().toString() + "/bichooser"));
        } else if (id == com.draronor.hd.vehiclehdphotoframes.vq2.R.id.relNoImage) {
            showImageSourceDialog();
        }
    }

    /**
     * Item 0 opens the camera, any other item the gallery; each chooser starts only after its
     * permissions are granted.
     */
    private void showImageSourceDialog() {
        CharSequence[] options = {"Take Photo", "Choose from Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera needs camera permission first, then storage permission, requested one
                // inside the other's success callback.
                if (item == 0) {
                    PermissionManager.INSTANCE.requestCameraPermission(BlackNWhiteArtMaker.this,
                            BlackNWhiteArtMaker.this.findView(R.id.relSnackBar),
                            BlackNWhiteArtMaker.this.getString(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.permission_camera_rationale),
                            new PermissionManager.PermissionSuccessCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    PermissionManager.INSTANCE.requestStoragePermissions(BlackNWhiteArtMaker.this,
                                            BlackNWhiteArtMaker.this.findView(R.id.relSnackBar),
                                            BlackNWhiteArtMaker.this.getString(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.permission_read_external_storage_rationale),
                                            new PermissionManager.PermissionSuccessCallback() {
                                                @Override
                                                public void onPermissionGranted() {
                                                    startCameraChooser();
                                                }
                                            });
                                }
                            });
                    // Returning keeps the camera choice from also falling through to the gallery
                    // request below.
                    return;
                }
                PermissionManager.INSTANCE.requestStoragePermissions(BlackNWhiteArtMaker.this,
                        BlackNWhiteArtMaker.this.findView(R.id.relSnackBar),
                        BlackNWhiteArtMaker.this.getString(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.permission_read_external_storage_rationale),
                        new PermissionManager.PermissionSuccessCallback() {
                            @Override
                            public void onPermissionGranted() {
                                startGalleryChooser();
                            }
                        });
            }
        });
        builder.show();
    }

    /**
     * Records 294 before building the manager so a restored activity can rebuild the same chooser
     * type from saved state.
     */
    private void startCameraChooser() {
        chooserType = 294;
        chooser = new ImageChooserManager(this, chooserType, false);
        chooser.setImageChooserListener(this);
        try {
            // The returned path is kept for reinitializing after process recreation; a failure is
            // only printed, leaving the old path.
            originalPath = chooser.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startCameraChooser but with type 291 and the manager's third argument set to true.
     */
    private void startGalleryChooser() {
        chooserType = 291;
        chooser = new ImageChooserManager(this, chooserType, true);
        chooser.setImageChooserListener(this);
        try {
            originalPath = chooser.choose();
        } catch (IllegalArgumentException illE) {
            illE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageChosen(com.kbeanie.imagechooser.api.ChosenImage image) {
    }

    @Override
    public void onImagesChosen(com.kbeanie.imagechooser.api.ChosenImages images) {
    }

    @Override
    public void onError(String reason) {
    }

    /**
     * Acts only when a connection appears while a load is pending: it hides the progress bar and
     * runs fetchShapes again. Any exception is swallowed.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        try {
            if (connected && loading) {
                ProgressBar progressBar = (ProgressBar) findView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                fetchShapes();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Order matters: the views, movementView, layoutManager and adapterListener must all exist
     * before fetchShapes, because a successful check builds the adapter and loads the photo right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.draronor.hd.vehiclehdphotoframes.vq2.R.layout.activity_image_shape);

        // Fullscreen plus the screen size read below drive bitmap sizing: the photo height is the
        // screen height minus the shape list height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // Restores the chooser type and path saved in onSaveInstanceState, needed when a chooser
        // result arrives after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("orig")) {
                originalPath = savedInstanceState.getString("orig");
            }
        }
        ((ProgressBar) findView(R.id.progressBar)).setVisibility(View.GONE);
        ((ImageButton) findView(R.id.imgSave)).setOnClickListener(this);
        ((TextView) findView(R.id.txtConnection)).setText(getResources().getText(com.draronor.hd.vehiclehdphotoframes.vq2.R.string.enable_connection));
        ((TextView) findView(R.id.txtConnection)).setVisibility(View.GONE);
        // Missing extras throw here and are ignored, leaving imageUri empty.
        try {
            imageUri = getIntent().getExtras().getString("resultURI", "");
        } catch (Exception e) {
        }

        ((RelativeLayout) findView(R.id.relNoImage)).setVisibility(View.GONE);
        ((RelativeLayout) findView(R.id.relNoImage)).setOnClickListener(this);

        // Created once and moved between containers by removing and adding it.
        movementView = new MaskedBitmapView(this);

        grayscalePaint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all colour, giving the black-and-white look.
        matrix.setSaturation(0f);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerViewShape = (RecyclerView) findView(R.id.recyclerViewShape);
        if (recyclerViewShape != null) {
            recyclerViewShape.setLayoutManager(layoutManager);
        }
        // For a tapped index, loads that entry's mask and frame from the first shape group; each
        // load gets a callback that reruns this method, so a later completed download fills in the
        // shape. The list also scrolls one step past the edge: with the last visible item at 5,
        // tapping 5 (greater than 4) scrolls to 6; with the first visible at 2, tapping 2 (less
        // than 3) scrolls to 1.
        adapterListener = new ShapeAdapter.ShapeSelectedListener() {
            @Override
            public void onShapeSelected(int index) {
                ProgressBar progressBar = (ProgressBar) BlackNWhiteArtMaker.this.findView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                Bitmap shapeBitmap = null;
                Bitmap maskBitmap = null;
                try {
                    // Out-of-memory and other failures leave maskBitmap null, so the shape is not
                    // applied.
                    maskBitmap = ImageUrlManager.instance.loadCached("http://shapes.example/appManagement/"
                            + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(0).getImages().get(index).getMask(), this, index, () -> onShapeSelected(index));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    shapeBitmap = ImageUrlManager.instance.loadCached("http://shapes.example/appManagement/"
                            + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(0).getImages().get(index).getFrame(), this, index, () -> onShapeSelected(index));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Scroll one step further so the neighbouring shape becomes visible
                if (index > layoutManager.findLastVisibleItemPosition() - 1) {
                    ((RecyclerView) BlackNWhiteArtMaker.this.findView(R.id.recyclerViewShape)).getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                } else if (index < layoutManager.findFirstVisibleItemPosition() + 1) {
                    ((RecyclerView) BlackNWhiteArtMaker.this.findView(R.id.recyclerViewShape)).getLayoutManager().scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                }

                // The view changes only when both bitmaps loaded; otherwise the previous shape
                // stays and only the progress bar is hidden.
                if (shapeBitmap != null && maskBitmap != null) {
                    // Keeps just the mask's alpha channel, which decides where the photo shows
                    // through.
                    alphaBitmap = maskBitmap.extractAlpha();
                    overlayBitmap = shapeBitmap;
                    movementView.setMask(alphaBitmap, overlayBitmap);
                    movementView.invalidate();
                    ((RelativeLayout) BlackNWhiteArtMaker.this.findView(R.id.viewMotion)).invalidate();
                }
                ((ProgressBar) BlackNWhiteArtMaker.this.findView(R.id.progressBar)).setVisibility(View.GONE);
            }
        };

        // Starts the data check or fetch; loadImageOverlay follows from showShapeList once shapes
        // exist.
        fetchShapes();

        // Only obtains the ad manager instance here; ads are loaded when saving.
        InterstitialAdManager.getInstance(this);
    }

    /**
     * Saves the chooser type and path under the keys onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("chooser_type", chooserType);
        outState.putString("orig", originalPath);
    }

    /**
     * Restores the chooser type; the path is read only when the "activity_result_over" key exists.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("chooser_type")) {
            chooserType = savedInstanceState.getInt("chooser_type");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("activity_result_over")) {
            originalPath = savedInstanceState.getString("orig");
        }
    }

    /**
     * Chooser results (291 or 294) are passed to the chooser when the result is OK; request code
     * 203 is read as a crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // After recreation the chooser field is null, so it is rebuilt from the restored type
            // and path before submitting.
            if (this.chooser == null) {
                createChooser();
            }
            chooser.submit(requestCode, data);
        } else if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Glide.with(this).asBitmap().load(resultUri).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ((RelativeLayout) findView(R.id.viewMotion)).removeView(movementView);
                        // Removing movementView first lets it be added again below after the
                        // container is resized.
                        baseBitmap = resource;
                        // Masks the cropped image to the space above the shape list, for example
                        // 1920 minus a 300 pixel list gives 1620.
                        squareBitmap = BitmapMasker.INSTANCE.mask(resource,
                                screenHeight - ((RecyclerView) findView(R.id.recyclerViewShape)).getHeight());
                        // Blurs with radius 20 and passes the result to setLayers as the fourth
                        // layer.
                        shapeBitmap = BitmapEffectHelper.INSTANCE.blur(squareBitmap, 20);
                        ((RelativeLayout) findView(R.id.viewMotion)).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                        // The container takes the masked bitmap's size and is centred
                        // horizontally: a 1080 wide screen and an 800 wide bitmap give x = (1080 -
                        // 800) >> 1 = 140.
                        int finalWidth = squareBitmap.getWidth();
                        int finalHeight = squareBitmap.getHeight();
                        movementView.setLayers(squareBitmap, alphaBitmap, overlayBitmap, shapeBitmap, grayscalePaint);
                        movementView.invalidate();
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                        ((RelativeLayout) findView(R.id.viewMotion)).setLayoutParams(mParams);
                        ((RelativeLayout) findView(R.id.viewMotion)).setX((screenWidth - finalWidth) >> 1);
                        ((RelativeLayout) findView(R.id.viewMotion)).setY(0f);
                        // An add failure is swallowed, leaving the container empty.
                        try {
                            ((RelativeLayout) findView(R.id.viewMotion)).addView(movementView);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the third argument true, as the gallery chooser does, whichever type was restored, then
     * reinitializes with the saved path.
     */
    private void createChooser() {
        chooser = new ImageChooserManager(this, chooserType, true);
        chooser.setImageChooserListener(this);
        chooser.reinitialize(originalPath);
    }

    /**
     * Loads the photo from imageUri and pairs it with the first shape of the first group as the
     * default layer.
     */
    private void loadImageOverlay() {
        // With no URI the placeholder is shown; tapping it opens the camera or gallery dialog.
        if (imageUri.length() == 0) {
            ((RelativeLayout) findView(R.id.relNoImage)).setVisibility(View.VISIBLE);
            return;
        }
        try {
            Glide.with(this).asBitmap().load(imageUri).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // As in the crop path, the bitmap is masked to the height left above the shape
                    // list.
                    baseBitmap = resource;
                    squareBitmap = BitmapMasker.INSTANCE.mask(resource,
                            screenHeight - ((RecyclerView) findView(R.id.recyclerViewShape)).getHeight());
                    Bitmap maskBitmap = null;
                    Bitmap shapeBitmap = null;
                    try {
                        // The retry callbacks rerun this whole handler with the same resource, so
                        // the layers are rebuilt once the cached mask or frame is ready.
                        maskBitmap = ImageUrlManager.instance.loadCached("http://shapes.example/appManagement/"
                                + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(0).getImages().get(0).getMask(), () -> onResourceReady(resource, transition));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        shapeBitmap = ImageUrlManager.instance.loadCached("http://shapes.example/appManagement/"
                                + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(0).getImages().get(0).getFrame(), () -> onResourceReady(resource, transition));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((RelativeLayout) findView(R.id.viewMotion)).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                    // Size and centring work as in the crop path.
                    int finalWidth = squareBitmap.getWidth();
                    int finalHeight = squareBitmap.getHeight();
                    // Layers are applied only when both mask and frame loaded; here the unblurred
                    // square bitmap is passed in the fourth slot.
                    if (shapeBitmap != null && maskBitmap != null) {
                        alphaBitmap = maskBitmap.extractAlpha();
                        overlayBitmap = shapeBitmap;
                        movementView.setLayers(squareBitmap, alphaBitmap, overlayBitmap, squareBitmap, grayscalePaint);
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                        ((RelativeLayout) findView(R.id.viewMotion)).setLayoutParams(mParams);
                        ((RelativeLayout) findView(R.id.viewMotion)).setX((screenWidth - finalWidth) >> 1);
                        ((RelativeLayout) findView(R.id.viewMotion)).setY(0f);
                        try {
                            ((RelativeLayout) findView(R.id.viewMotion)).addView(movementView);
                        } catch (Exception e) {
                        }
                    } else if (!ConnectivityReceiver.Companion.isOnline()) {
                        // When loading failed and the device is offline, the pending flag and a
                        // connectivity check set up a retry through onConnectivityChanged.
                        loading = true;
                        new ConnectivityChecker(BlackNWhiteArtMaker.this, BlackNWhiteArtMaker.this).check();
                    }
                    ((ProgressBar) findView(R.id.progressBar)).setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a media scan completes; opens ImageViewActivity for the scanned file with the
     * request code passed in.
     */
    @Override
    public void onScanFinished(Activity activity, String imgFilePath, boolean isFileReady, int requestCode) {
        // Posted to the UI thread so the progress bar can be hidden even if the callback arrives
        // on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ProgressBar) findView(R.id.progressBar)).setVisibility(View.GONE);
            }
        });

        // The extras tell the viewer the image came from this editor, where the file is and which
        // theme colour to use.
        Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
        intent.putExtra("fromFrames", true);
        intent.putExtra("imgFilePath", imgFilePath);
        intent.putExtra("shareColor", com.draronor.hd.vehiclehdphotoframes.vq2.R.color.color_theme_bw_shape);
        activity.startActivityForResult(intent, requestCode);
        // Clearing the flag lets the next save tap capture and show an ad again.
        saving = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectivityReceiver.Companion.setListener(this);
    }

    /**
     * Asks before leaving; only Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do You Wants to Quite Current Page Editor?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.gc();
                dialog.dismiss();
                // Clears the selection held on ShapeAdapter so a later editor does not start with
                // a leftover selected view.
                ShapeAdapter.selection.setSelectedView(null);
                BlackNWhiteArtMaker.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Runs once shape data is known to be non-empty: it shows the list area, builds the adapter
     * with the shared listener, then loads the photo.
     */
    private void showShapeList() {
        ((TextView) findView(R.id.txtConnection)).setVisibility(View.GONE);
        try {
            ((ProgressBar) findView(R.id.progressBar)).setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
        ((LinearLayout) findView(R.id.bottomView)).setVisibility(View.VISIBLE);

        // The adapter calls adapterListener with the tapped index, which applies that shape.
        ShapeAdapter adapter = new ShapeAdapter(this, com.draronor.hd.vehiclehdphotoframes.vq2.R.drawable.shape_bw_stroke_visible, 0, adapterListener, false);
        ((RecyclerView) findView(R.id.recyclerViewShape)).setAdapter(adapter);
        // Loaded after the adapter is set, since sizing reads the height of the shape list.
        loadImageOverlay();
    }

    // Caches view lookups by id
    public View findView(int id) {
        // The map is created on first use, so the cache works even before onCreate finishes.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null lookup is stored, but get returns null for it again, so missing views are
        // searched for on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
