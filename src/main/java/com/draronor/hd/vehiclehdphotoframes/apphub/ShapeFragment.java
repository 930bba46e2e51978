/*
 * Shows the photo held by PhotoMakingActivity and lets the user frame it with a shape picked from
 * a horizontal list. A pick loads the shape bitmap by URL, opens an adjustment panel, and previews
 * the photo passed through BitmapMasker.applyShape with an adjustable value and then masked by the
 * shape. In that panel imgDone composes a result and returns to the list, while txtDone publishes
 * the result to PhotoMakingActivity and tells the host through OnShapeSelectedListener. Static
 * fields and ShapeAdapter.selection carry the choice across fragment instances: imgDone records a
 * pending pick, txtDone promotes it to the saved one, and onCreateView and handleBackPressed
 * restore from them.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.ShapeAdapter;
import com.draronor.hd.vehiclehdphotoframes.core.management.BitmapMasker;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityChecker;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ImageUrlManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.ScreenUtils;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.CustomRelativeLayout;

import java.util.HashMap;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Instances come from Companion.newInstance; the host activity must implement
 * OnShapeSelectedListener or onAttach throws.
 */
@SuppressLint("StaticFieldLeak")
public final class ShapeFragment extends Fragment implements View.OnClickListener,
        ConnectivityChecker.ConnectivityListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Single holder of the static factory and setters; its constructor is private, so this field
     * is the only instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Selection confirmed with txtDone. A non-null savedOverlayView is the test, in onCreateView
     * and handleBackPressed, for whether a confirmed shape exists, with savedOverlayId and
     * savedShapeIndex as its list position and shape index. Being static, these outlive any one
     * fragment instance.
     */
    private static ImageView savedOverlayView;
    private static int savedOverlayId;
    /**
     * List position of the shape currently shown; it indexes the images of shape details entry 2
     * whenever that shape is reloaded.
     */
    private static int selectedShapeIndex;
    /**
     * Selection recorded by imgDone and not yet confirmed; handleBackPressed restores the adapter
     * selection from it, and txtDone copies pendingShapeIndex into savedShapeIndex.
     */
    private static ImageView pendingOverlayView;
    private static int pendingOverlayId;
    private static int savedShapeIndex;
    private static int pendingShapeIndex;

    private CustomRelativeLayout snackBarLayout;
    private Bitmap originalBitmap;
    private Bitmap resultBitmap;
    private LinearLayout shapeLayout;
    private RecyclerView shapeRecyclerView;
    private LinearLayoutManager layoutManager;
    private ShapeAdapter.ShapeSelectedListener itemClickListener;
    /**
     * Value given to applyShape; starts at 1 to match the seek bar's minimum and starting
     * progress, and changes only through the seek bar or the touch strip.
     */
    private int shapeIndex = 1;
    private Bitmap shapeBitmap;
    private int screenWidth;
    /**
     * While true, touches on the snack bar strip move the seek bar and re-render the preview. Set
     * once a shape bitmap is loaded, cleared by imgDone and on back out of the panel.
     */
    private boolean hasCustomShape;
    private int screenHeight;

    private DiscreteSeekBar opacitySeekBar;
    private ImageView previewView;
    private LinearLayout opacityLayout;
    private ProgressBar progressBar;
    private ImageView noShapeImageView;
    private LinearLayout topLayout;
    private TextView cancelTextView;
    private TextView doneTextView;
    private TextView funNameTextView;
    private RelativeLayout doneButtonLayout;
    private RelativeLayout cancelButtonLayout;

    private ShapeFragment.OnShapeSelectedListener shapeListener;

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shape, container, false);
        opacitySeekBar = (DiscreteSeekBar) view.findViewById(R.id.adjustOpacity);
        // The range 1 to 170 bounds the value given to applyShape; the touch strip scales its x
        // position into the same range through getMax.
        opacitySeekBar.setMax(170);
        opacitySeekBar.setMin(1);
        opacitySeekBar.setProgress(1);
        opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Rendering runs only on release, not on each progress change, so a drag costs one
                // applyShape and one applyMask. The photo is shaped with the slider value first,
                // then masked by the shape bitmap.
                shapeIndex = seekBar.getProgress();
                progressBar.setVisibility(View.VISIBLE);
                BitmapMasker masker = BitmapMasker.INSTANCE;
                BitmapMasker shapeMasker = BitmapMasker.INSTANCE;
                Bitmap masked = shapeMasker.applyShape(originalBitmap, shapeIndex);
                Bitmap bitmap = masker.applyMask(masked, shapeBitmap);
                previewView.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
            }
        });
        snackBarLayout = view.findViewById(R.id.relSnackBar);
        snackBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent motionEvent) {
                // Maps the touch's x across the screen width onto the seek bar range: with
                // screenWidth 1080 and x 540, 0.5 × 170 gives 85.
                float positionX = motionEvent.getX();
                float screenPercent = positionX / (float) screenWidth;
                DiscreteSeekBar seekBar = opacitySeekBar;

                int shapeIndex = (int) (screenPercent * (float) seekBar.getMax());
                // The left edge yields 0, below the seek bar minimum, so it is lifted to 1.
                if (shapeIndex == 0) {
                    shapeIndex = 1;
                }

                // Before a shape is loaded, touches are consumed but change nothing.
                if (hasCustomShape) {
                    seekBar = opacitySeekBar;
                    seekBar.setProgress(shapeIndex);
                }

                int action = motionEvent.getAction();
                int dx = motionEvent.getActionMasked();
                // The low byte of getAction equals getActionMasked, so the AND equals the masked
                // action and this test passes only for ACTION_UP (1). Down, move and cancel return
                // early, so the costly re-render runs once per gesture, on lift. Every event
                // returns true, so the strip keeps receiving the whole gesture.
                if ((action & dx) != 1) {
                    return true;
                } else {
                    if (hasCustomShape) {
                        // The local shapeIndex shadows the field, so the field is written
                        // explicitly to keep the preview and the value later passed to
                        // setShapeIndex in step.
                        ShapeFragment.this.shapeIndex = shapeIndex;
                        progressBar.setVisibility(View.VISIBLE);
                        BitmapMasker masker = BitmapMasker.INSTANCE;
                        BitmapMasker shapeMasker = BitmapMasker.INSTANCE;
                        Bitmap shaped = originalBitmap;

                        shaped = shapeMasker.applyShape(shaped, shapeIndex);
                        Bitmap shape = shapeBitmap;
                        Bitmap result = masker.applyMask(shaped, shape);
                        ImageView preview = previewView;

                        preview.setImageBitmap(result);
                        progressBar.setVisibility(View.GONE);
                    }

                    return true;
                }
            }
        });
        // The photo is read from the activity's static state each time the view is created; the
        // no-shape button reads it again.
        originalBitmap = PhotoMakingActivity.Companion.getOriginalBitmap();
        View progressView = view.findViewById(R.id.progressBar);
        progressBar = (ProgressBar) progressView;
        progressBar.setVisibility(View.GONE);
        previewView = (ImageView) view.findViewById(R.id.myTouchView1);
        previewView.setImageBitmap(originalBitmap);
        previewView.setScaleX(1.0F);
        previewView.setScaleY(1.0F);
        previewView.invalidate();
        shapeLayout = (LinearLayout) view.findViewById(R.id.layoutShape);
        shapeRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewShape);
        // Orientation 0 is horizontal, not reversed.
        layoutManager = new LinearLayoutManager(this.getActivity(), 0, false);
        shapeRecyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        opacityLayout = (LinearLayout) view.findViewById(R.id.layAdjustOpacity);
        opacityLayout.setVisibility(View.GONE);
        noShapeImageView = (ImageView) view.findViewById(R.id.noShapeImageView);
        noShapeImageView.setImageBitmap(PhotoMakingActivity.Companion.getNoShapeBitmap());
        noShapeImageView.setOnClickListener((View.OnClickListener) this);
        topLayout = (LinearLayout) view.findViewById(R.id.layoutTop);
        cancelTextView = (TextView) view.findViewById(R.id.txtCancel);
        doneTextView = (TextView) view.findViewById(R.id.txtDone);
        cancelTextView.setOnClickListener((View.OnClickListener) this);
        doneTextView.setOnClickListener((View.OnClickListener) this);
        funNameTextView = (TextView) view.findViewById(R.id.txtFunName1);


        doneButtonLayout = view.findViewById(R.id.imgDone);
        doneButtonLayout.setOnClickListener((View.OnClickListener) this);
        cancelButtonLayout = view.findViewById(R.id.imgCancel);
        cancelButtonLayout.setOnClickListener((View.OnClickListener) this);
        // Must be assigned before bindShapeAdapter runs, since each new ShapeAdapter receives this
        // listener.
        itemClickListener = (ShapeAdapter.ShapeSelectedListener) (new ShapeAdapter.ShapeSelectedListener() {
            @Override
            public void onShapeSelected(int position) {
                progressBar.setVisibility(View.VISIBLE);
                Bitmap bitmap = (Bitmap) null;

                try {
                    // The URL joins a fixed base with the frame name of the tapped image in shape
                    // details entry 2. loadCached also gets this listener, the position and a
                    // callback that repeats the whole selection. Any error, OutOfMemoryError
                    // included, is printed and leaves bitmap null.
                    bitmap = ImageUrlManager.instance.loadCached("http://photoframes.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(2).getImages().get(position).getFrame(), this, position, () -> onShapeSelected(position));
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keep the selected item visible by scrolling one step past the visible range
                if (position > layoutManager.findLastVisibleItemPosition() - 1) {
                    // With items 3 to 7 visible, tapping 7 scrolls to 8 and tapping 3 (below 4)
                    // scrolls to 2; taps on 4 to 6 do not scroll.
                    shapeRecyclerView.getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                } else if (position < layoutManager.findFirstVisibleItemPosition() + 1) {
                    shapeRecyclerView.getLayoutManager().scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                }

                // A loaded shape swaps the list for the adjustment panel and renders at once with
                // the current shapeIndex, so the previous slider value carries over to the new
                // shape.
                if (bitmap != null) {
                    opacityLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    if (shapeLayout != null) {
                        shapeLayout.setVisibility(View.GONE);
                    }

                    shapeBitmap = bitmap;
                    hasCustomShape = true;
                    selectedShapeIndex = position;
                    BitmapMasker maskerx = BitmapMasker.INSTANCE;
                    BitmapMasker shapeMasker = BitmapMasker.INSTANCE;

                    Bitmap masked = shapeMasker.applyShape(originalBitmap, shapeIndex);
                    Bitmap maskedBitmap = maskerx.applyMask(masked, shapeBitmap);

                    previewView.setImageBitmap(maskedBitmap);
                } else if (!ConnectivityReceiver.Companion.isOnline()) {
                    FragmentActivity marker = ShapeFragment.this.getActivity();

                    (new ConnectivityChecker((Context) marker, (ConnectivityChecker.ConnectivityListener) ShapeFragment.this)).check();
                }

                progressBar.setVisibility(View.GONE);
            }
        });


        // Restores a shape confirmed by an earlier instance: selection and shape index come from
        // the saved fields and the preview is re-rendered, but the list stays shown and the panel
        // hidden.
        if (savedOverlayView != null) {
            ShapeAdapter.selection.setSelectedView(savedOverlayView);
            ShapeAdapter.selection.setSelectedPosition(savedOverlayId);
            selectedShapeIndex = savedShapeIndex;
            Bitmap bitmaps = (Bitmap) null;

            try {
                // the confirmed pick left the shape in the cache; were it gone, it comes again for the next opening
                bitmaps = ImageUrlManager.instance.loadCached("http://photoframes.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(2).getImages().get(selectedShapeIndex).getFrame(), () -> { });
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmaps != null) {

                shapeBitmap = bitmaps;
                hasCustomShape = true;
                BitmapMasker mask = BitmapMasker.INSTANCE;
                BitmapMasker shapeMasker = BitmapMasker.INSTANCE;

                // Rendered with the current shapeIndex, 1 on a new instance, not the value earlier
                // handed to setShapeIndex.
                Bitmap masked = shapeMasker.applyShape(originalBitmap, shapeIndex);
                Bitmap maskedBitmap = mask.applyMask(masked, shapeBitmap);

                previewView.setImageBitmap(maskedBitmap);
            }
        }

        // Called last, so the adapter is built after itemClickListener and the restored selection
        // are set.
        bindShapeAdapter();
        return view;
    }

    /**
     * Builds a fresh ShapeAdapter each call and replaces the list's adapter; used on creation, on
     * reconnection, after backing out of the panel and after choosing no shape.
     */
    private final void bindShapeAdapter() {

        FragmentActivity activity = getActivity();

        Context context = (Context) activity;
        ShapeAdapter.ShapeSelectedListener listener = itemClickListener;


        RecyclerView.Adapter shapeAdapter = (RecyclerView.Adapter) (new ShapeAdapter(context, R.drawable.frame_stroke_visible, 2, listener, true));
        RecyclerView recyclerView = shapeRecyclerView;

        recyclerView.setAdapter((RecyclerView.Adapter) shapeAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach; shapeListener is cleared again in onDetach, which is why onClick
        // null-checks it before notifying.
        if (!(context instanceof ShapeFragment.OnShapeSelectedListener)) {
            throw new RuntimeException(context.toString() + " must implement OnShapeSelectedListener");
        }

        shapeListener = (ShapeFragment.OnShapeSelectedListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Screen size is read once per instance; screenWidth is the divisor in the touch strip
        // mapping.
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        FragmentActivity activity = getActivity();

        screenWidth = screenUtils.getScreenWidth((Context) activity);
        screenUtils = ScreenUtils.INSTANCE;
        activity = getActivity();

        screenHeight = screenUtils.getScreenHeight((Context) activity);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only a reconnect acts here; losing the connection changes nothing.
        if (isConnected) {
            progressBar.setVisibility(View.GONE);
            bindShapeAdapter();
        }
    }

    /**
     * Returns false after it has itself closed the adjustment panel, and true when the panel was
     * not open.
     */
    public final boolean handleBackPressed() {
        LinearLayout layout = opacityLayout;
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            if (shapeLayout != null) {
                shapeLayout.setVisibility(View.VISIBLE);
            }

            LinearLayout panel = opacityLayout;
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }

            panel = topLayout;
            if (panel != null) {
                panel.setVisibility(View.VISIBLE);
            }

            ImageView it = previewView;
            BitmapMasker masker;
            Bitmap resultBitmaps;
            if (it != null) {
                it.setImageBitmap(originalBitmap);
            }


            // Leaving the panel drops the in-panel state, then restores the selection that was
            // current before the pick; a null resultBitmap means imgDone has not run in this
            // instance.
            hasCustomShape = false;
            if (resultBitmap == null) {

                // Nothing confirmed: fall back to the pending pick, which may be null, and show
                // the plain photo.
                if (savedOverlayView == null) {
                    ShapeAdapter.selection.setSelectedView(pendingOverlayView);
                    ShapeAdapter.selection.setSelectedPosition(pendingOverlayId);
                    selectedShapeIndex = pendingShapeIndex;
                    it = previewView;
                    if (it != null) {
                        it.setImageBitmap(originalBitmap);
                    }

                } else {
                    // A confirmed shape exists: reselect it and, if its bitmap loads, show it
                    // rendered again and re-enable the touch strip.
                    ShapeAdapter.selection.setSelectedView(savedOverlayView);
                    ShapeAdapter.selection.setSelectedPosition(savedOverlayId);
                    selectedShapeIndex = savedShapeIndex;
                    resultBitmaps = (Bitmap) null;

                    try {
                        // as at the opening: the confirmed pick left it in the cache
                        resultBitmaps = ImageUrlManager.instance.loadCached("http://photoframes.example/appManagement/" + DataUpdateManager.INSTANCE.getData().getShapeDetails().get(2).getImages().get(selectedShapeIndex).getFrame(), () -> { });
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (resultBitmaps != null) {
                        shapeBitmap = resultBitmaps;
                        hasCustomShape = true;
                        masker = BitmapMasker.INSTANCE;
                        BitmapMasker shapeMasker = BitmapMasker.INSTANCE;

                        Bitmap shaped = shapeMasker.applyShape(originalBitmap, shapeIndex);
                        Bitmap masked = masker.applyMask(shaped, shapeBitmap);

                        it = previewView;

                        it.setImageBitmap(masked);
                    }
                }
            } else {
                // imgDone ran earlier: rebuild its preview with the same sequence imgDone uses,
                // masking the photo twice by the activity's mask bitmap and then by resultBitmap.
                ShapeAdapter.selection.setSelectedView(pendingOverlayView);
                ShapeAdapter.selection.setSelectedPosition(pendingOverlayId);
                masker = BitmapMasker.INSTANCE;
                resultBitmaps = PhotoMakingActivity.Companion.getOriginalBitmap();

                resultBitmaps = masker.applyMask(resultBitmaps, PhotoMakingActivity.Companion.getMaskBitmap());
                masker = BitmapMasker.INSTANCE;
                BitmapMasker squareMasker = BitmapMasker.INSTANCE;

                Bitmap square = squareMasker.applyMask(resultBitmaps, PhotoMakingActivity.Companion.getMaskBitmap());
                resultBitmaps = masker.applyMask(square, resultBitmap);
                it = previewView;
                if (it != null) {
                    it.setImageBitmap(resultBitmaps);
                }
            }

            bindShapeAdapter();
            return false;
        } else {
            // Outside the panel the pending pick is dropped; the adapter selection is cleared only
            // when no shape was confirmed, so a confirmed choice stays marked for the next
            // opening.
            pendingOverlayView = (ImageView) null;
            if (savedOverlayView == null) {
                ShapeAdapter.selection.setSelectedView(pendingOverlayView);
                ShapeAdapter.selection.setSelectedPosition(0);
            }

            return true;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        shapeListener = (ShapeFragment.OnShapeSelectedListener) null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onLoadStarted() {

        // Both load start and load failure show the spinner; the selection, rendering and
        // reconnect paths hide it again.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoadFinished() {
        // Nothing to do once loading completes.
    }

    @Override
    public void onLoadFailed() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity;

        // Both cancel controls call the activity's back handling; imgDone commits a pick locally,
        // txtDone publishes it, and noShapeImageView clears the shape.
        switch (v.getId()) {
            case R.id.imgCancel:

                activity = this.getActivity();
                if (activity == null) {
                    return;
                }

                activity.onBackPressed();
                break;
            case R.id.imgDone :

                // resultBitmap keeps the shape bitmap itself, not the composed image; the
                // composition is rebuilt from it whenever it is shown.
                Bitmap maskResult = shapeBitmap;
                resultBitmap = maskResult;

                BitmapMasker masker = BitmapMasker.INSTANCE;
                Bitmap originalResource = PhotoMakingActivity.Companion.getOriginalBitmap();

                // The mask bitmap is applied twice, to the photo and then to that result, before
                // the shape is applied; handleBackPressed repeats this exact sequence, so the two
                // must change together.
                Bitmap squareImageResult = masker.applyMask(originalResource,PhotoMakingActivity.Companion.getMaskBitmap());

                masker = BitmapMasker.INSTANCE;
                BitmapMasker squareMasker = BitmapMasker.INSTANCE;

                Bitmap square = squareMasker.applyMask(squareImageResult, PhotoMakingActivity.Companion.getMaskBitmap());
                maskResult = masker.applyMask(square, resultBitmap);
                if (previewView != null)
                previewView.setImageBitmap(maskResult);

                if (shapeLayout != null)
                shapeLayout.setVisibility(View.VISIBLE);

                if (opacityLayout != null)
                opacityLayout.setVisibility(View.GONE);
                if (topLayout != null)
                topLayout.setVisibility(View.VISIBLE);

                // Turns off the touch strip and records the pick as pending; the index stored is
                // the list position, not the slider value.
                hasCustomShape = false;
                pendingShapeIndex = selectedShapeIndex;
                pendingOverlayView = ShapeAdapter.selection.getSelectedView();
                pendingOverlayId = ShapeAdapter.selection.getSelectedPosition();
                break;

            case R.id.noShapeImageView:
                // Resets the preview to the photo and clears the shape from this instance, the
                // activity, and the saved and pending views. savedShapeIndex and savedOverlayId
                // stay as they are but are read only while savedOverlayView is non-null.
                originalBitmap = PhotoMakingActivity.Companion.getOriginalBitmap();

                previewView.setImageBitmap(originalBitmap);


                ShapeAdapter.selection.setSelectedView((ImageView) null);
                PhotoMakingActivity.Companion.setShapeApplied(false);
                PhotoMakingActivity.Companion.setShapeResult((Bitmap) null);
                resultBitmap = (Bitmap) null;
                savedOverlayView = (ImageView) null;
                pendingOverlayView = (ImageView) null;
                bindShapeAdapter();
                if (shapeListener != null) {
                    ShapeFragment.OnShapeSelectedListener listener = shapeListener;

                    listener.onShapeCleared();
                }
                break;

            case R.id.txtCancel:
                activity = this.getActivity();
                if (activity == null) {
                    return;
                }

                activity.onBackPressed();
                break;

            case R.id.txtDone:

                // The result is published first and then read back; it is null until imgDone sets
                // resultBitmap and again after the no-shape button, and then the user is asked to
                // pick a shape.
                PhotoMakingActivity.Companion.setShapeResult(resultBitmap);
                if (PhotoMakingActivity.Companion.getShapeResult() != null) {
                    PhotoMakingActivity.Companion.setShapeApplied(true);
                    // Promotes the pending pick to the saved one and takes the list position from
                    // the adapter selection, so a new instance restores this choice in
                    // onCreateView.
                    savedShapeIndex = pendingShapeIndex;
                    savedOverlayView = ShapeAdapter.selection.getSelectedView();
                    savedOverlayId = ShapeAdapter.selection.getSelectedPosition();

                    // The activity receives the current slider value, which stays in the field
                    // after imgDone.
                    PhotoMakingActivity.Companion.setShapeIndex(shapeIndex);
                    if (shapeListener != null) {
                        ShapeFragment.OnShapeSelectedListener listener = shapeListener;

                        listener.onShapeConfirmed();
                    }
                }else{
                    Toast.makeText(this.getActivity(), "Please Select Shape First", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is the receiver's listener only between onResume and onPause.
        ConnectivityReceiver.Companion.setListener((ConnectivityReceiver.ConnectivityListener) this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectivityReceiver.Companion.setListener(null);
    }

    /**
     * Host callbacks: onShapeConfirmed after txtDone has published a result, onShapeCleared after
     * the no-shape button has reset the shape.
     */
    public interface OnShapeSelectedListener {
        void onShapeConfirmed();
        void onShapeCleared();
    }

    public static final class Companion {

        public final ShapeFragment newInstance() {
            return new ShapeFragment();
        }

        /**
         * Writes the shared static index used whenever the shape is reloaded.
         */
        public final void setSelectedShapeIndex(int index) {
            ShapeFragment.selectedShapeIndex = index;
        }

        public final void setSavedOverlayView(ImageView view) {
            savedOverlayView = view;
            // both are views of the screen that set them: they go together
            pendingOverlayView = view;
        }

        private Companion() {
        }
    }


}
