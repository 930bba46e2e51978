/*
 * Lets the user flip the photo held by PhotoMakingActivity and tune its brightness, saturation,
 * contrast, warmth, exposure, hue, sketch, shadow/highlight and vignette. Tapping an item in the
 * horizontal tool list calls showToolPanel with the item's index. That sets exactly one tool flag
 * and opens the slider panel. Releasing a slider, or lifting a finger from the touch strip, stores
 * a 0–50 value in that tool's field and calls refreshPreview. refreshPreview either flips
 * previewBitmap at once or renders it through a GPUImage task or a config string on the hidden GL
 * view. The latest render lands in saveBitmap; the tick copies it into previewBitmap, and the text
 * Done hands previewBitmap back to the activity.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.management.effect.EffectConfigs;
import com.draronor.hd.vehiclehdphotoframes.core.management.FilterTools;
import com.draronor.hd.vehiclehdphotoframes.core.management.ScreenUtils;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.CustomRelativeLayout;

import it.sephiroth.android.library.overlaymenu.OverMenuView;

import java.util.HashMap;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment that hosts the adjust tool.
 */
public final class AdjustFragment extends android.support.v4.app.Fragment implements View.OnClickListener, OverMenuView.OnSelectionChangeListener {
    /**
     * Shared factory; newInstance just calls the no-argument constructor.
     */
    public final static AdjustFragment.Companion companion = new AdjustFragment.Companion(null);
    /**
     * Emptied by clearCache when the view is destroyed.
     */
    private HashMap cache;
    private RelativeLayout imgDone;
    private RelativeLayout imgCancel;
    private TextView txtCancel;
    private TextView txtDone;
    private ImageGLSurfaceView glSurfaceView;
    private ProgressBar progressBar;
    private ImageView touchView;
    private TextView label1;
    private TextView label2;
    private DiscreteSeekBar seekbar;
    private DiscreteSeekBar seekbar1;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout layAdjustOpacity;
    private OverMenuView overMenu;
    private AdjustFragment.EffectListener mListener;
    /**
     * Latest rendered result of the open tool; imgDone makes it the working picture.
     */
    private Bitmap saveBitmap;
    /**
     * Working picture, and the input to every flip and render. Flips replace it at once; slider
     * adjustments replace it only when the tick copies saveBitmap in.
     */
    private Bitmap previewBitmap;
    /**
     * True for both flip tools (indexes 0 and 1), so refreshPreview takes its flip branch instead
     * of startAdjustment.
     */
    private boolean flipHorizontal;
    private LinearLayout layoutTop;
    /**
     * Tool flags: each tool case in showToolPanel clears all of them through resetFlags before
     * setting its own, and the listeners pick the field to update from whichever is set.
     */
    private boolean brightness;
    private boolean saturation;
    private boolean contrast;
    private boolean warmth;
    private boolean exposure;
    private boolean hue;
    private boolean sketch;
    private boolean shadow;
    private boolean vignette;
    private CustomRelativeLayout relSnackBar;
    /**
     * Used by the touch strip to turn a finger's x position into a fraction of the slider range.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * When true the touch strip drives the main slider; when false it drives the second
     * (highlight/range) slider.
     */
    private boolean isPanelShown;

    private boolean isPanelHidden;

    /**
     * Slider value handed to FilterAdjuster by FilterTask for the four GPUImage tools.
     */
    private int currentSeekPos;

    /**
     * Parallel to bottomLabels: entry i of both arrays describes list item i, and i is also the
     * case number handled by showToolPanel.
     */
    private final int[] bottomIcons;

    private final int[] bottomLabels;

    /**
     * Flip mode codes compared in flipBitmap; the constructor sets the vertical code to 1 and the
     * horizontal code to 2.
     */
    private final int flipVerticalMode;

    private final int flipHorizontalMode;

    private int flipMode;

    /**
     * Stored slider positions in 0..50, where 25 is the neutral middle that startAdjustment maps
     * to zero.
     */
    private int brightnessValue;

    private int saturationValue;

    private int contrastValue;

    private int warmthValue;

    private int exposureValue;

    private int shadowValue;

    private int highlightValue;

    private int hueValue;

    private int sketchValue;

    private int vignetteStart;

    private int vignetteRange;

    private String endTime;

    public AdjustFragment() {
        super();
        this.bottomIcons = new int[]{R.drawable.button_fliph, R.drawable.button_flipv, R.drawable.button_brightness, R.drawable.button_saturation, R.drawable.button_contrast, R.drawable.button_warmth, R.drawable.button_exposure, R.drawable.button_hue2, R.drawable.button_sketch, R.drawable.button_shadow, R.drawable.button_vignette};
        this.bottomLabels = new int[]{R.string.txt_flip_h, R.string.txt_flip_v, R.string.txt_brightness, R.string.txt_saturation, R.string.txt_contrast, R.string.txt_warmth, R.string.txt_exposure, R.string.txt_hue, R.string.txt_sketch, R.string.txt_shadow, R.string.txt_vignette};
        this.flipVerticalMode = 1;
        this.flipHorizontalMode = 2;
        this.flipMode = this.flipHorizontalMode;
        this.brightnessValue = 25;
        this.saturationValue = 25;
        this.contrastValue = 25;
        this.warmthValue = 25;
        this.exposureValue = 25;
        this.shadowValue = 1;
        this.highlightValue = 1;
        this.hueValue = 25;
        this.sketchValue = 25;
        this.vignetteStart = 25;
        this.vignetteRange = 25;
        this.endTime = "";
    }

    /**
     * Handles the panel's cross and tick and the screen's text Cancel and Done. Only the cross and
     * tick fall through to hideMenuAndReset.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.throwNpe();
        }
        int i = view.getId();
        // The cross returns to the tool list and shows previewBitmap again, so the rendered
        // saveBitmap is dropped from view.
        if (i == R.id.imgCancel) {
            RecyclerView list = this.recyclerView;
            if (list == null) {
                Intrinsics.throwNpe();
            }
            list.setVisibility(View.VISIBLE);
            LinearLayout layout = this.layAdjustOpacity;
            if (layout == null) {
                Intrinsics.throwNpe();
            }
            layout.setVisibility(View.GONE);
            layout = this.layoutTop;
            if (layout == null) {
                Intrinsics.throwNpe();
            }
            layout.setVisibility(View.VISIBLE);
            ImageView imageView = this.touchView;
            if (imageView == null) {
                Intrinsics.throwNpe();
            }
            imageView.setImageBitmap(previewBitmap);
        } else if (i == R.id.imgDone) {
            // Commits the last render; later flips and renders start from this picture.
            previewBitmap = saveBitmap;
            RecyclerView list = this.recyclerView;
            if (list == null) {
                Intrinsics.throwNpe();
            }
            list.setVisibility(View.VISIBLE);
            LinearLayout layout = this.layAdjustOpacity;
            if (layout == null) {
                Intrinsics.throwNpe();
            }
            layout.setVisibility(View.GONE);
            layout = this.layoutTop;
            if (layout == null) {
                Intrinsics.throwNpe();
            }
            layout.setVisibility(View.VISIBLE);
        } else if (i == R.id.txtCancel) {
            // Text Cancel leaves the screen through the activity's back handling without
            // publishing anything.
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            activity.onBackPressed();
            return;
        } else if (i == R.id.txtDone) {
            // Publishes previewBitmap, not saveBitmap, so a render that was never ticked is not
            // included; the listener gets an empty message.
            PhotoMakingActivity.Companion.setBitmap(previewBitmap);
            notifyListener("");
            return;
        } else {
            return;
        }
        // Reached only from the cross and tick branches; the others return early.
        this.hideMenuAndReset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_adjustment, container, false);
        this.seekbar = (DiscreteSeekBar) rootView.findViewById(R.id.adjustOpacity);
        DiscreteSeekBar bar = this.seekbar;
        if (bar == null) {
            Intrinsics.throwNpe();
        }

        // Range 0..50 with 25 as the starting middle, which the value formulas in startAdjustment
        // treat as zero.
        bar.setMax(50);
        bar = this.seekbar;
        if (bar == null) {
            Intrinsics.throwNpe();
        }

        bar.setProgress(25);
        bar = this.seekbar;
        if (bar == null) {
            Intrinsics.throwNpe();
        }

        bar.setOnProgressChangeListener((DiscreteSeekBar.OnProgressChangeListener) new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar thumb, int value, boolean fromUser) {
                Intrinsics.checkParameterIsNotNull(thumb, "seekBar");
                // Hue is previewed live while dragging
                if (AdjustFragment.isHueActive(AdjustFragment.this)) {
                    AdjustFragment.setHueValue(AdjustFragment.this, thumb.getProgress());
                    // Hue config from the raw progress: for example progress 10 gives 10 / 2 /
                    // 3.97887, about 1.257.
                    float sign = (float) AdjustFragment.getHueValue(AdjustFragment.this) / 2 / (float) 3.97887;
                    AdjustFragment.setEndTime(AdjustFragment.this, "@adjust hue " + sign);
                    // At progress 0 the string carries a plain 0 instead of the float text 0.0.
                    if (AdjustFragment.getHueValue(AdjustFragment.this) == 0) {
                        AdjustFragment.setEndTime(AdjustFragment.this, "@adjust hue 0");
                    }

                    AdjustFragment.renderFilterPreview(AdjustFragment.this);
                }

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");

                if (AdjustFragment.isBrightnessActive(AdjustFragment.this)) {
                    AdjustFragment.setBrightnessValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isSaturationActive(AdjustFragment.this)) {
                    AdjustFragment.setSaturationValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isContrastActive(AdjustFragment.this)) {
                    AdjustFragment.setContrastValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isWarmthActive(AdjustFragment.this)) {
                    AdjustFragment.setWarmthValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isSketchActive(AdjustFragment.this)) {
                    AdjustFragment.setSketchValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isExposureActive(AdjustFragment.this)) {
                    AdjustFragment.setExposureValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isShadowActive(AdjustFragment.this)) {
                    AdjustFragment.setShadowValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isVignetteActive(AdjustFragment.this)) {
                    AdjustFragment.setVignetteStart(AdjustFragment.this, seekBar.getProgress());
                }

                // Hue was already rendered while dragging, so release renders again only for the
                // other tools.
                if (!AdjustFragment.isHueActive(AdjustFragment.this)) {
                    AdjustFragment.renderPreview(AdjustFragment.this);
                }

            }
        });
        // Second slider, shown only for shadow (highlight value) and vignette (range); same 0..50
        // range as the main one.
        this.seekbar1 = (DiscreteSeekBar) rootView.findViewById(R.id.adjustHighlightOpacity);
        bar = this.seekbar1;
        if (bar == null) {
            Intrinsics.throwNpe();
        }

        bar.setMax(50);
        bar = this.seekbar1;
        if (bar == null) {
            Intrinsics.throwNpe();
        }

        bar.setProgress(25);
        bar = this.seekbar1;
        if (bar == null) {
            Intrinsics.throwNpe();
        }

        bar.setOnProgressChangeListener((DiscreteSeekBar.OnProgressChangeListener) new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Intrinsics.checkParameterIsNotNull(seekBar, "seekBar");
                // Only shadow and vignette use a second value; for any other tool, release returns
                // without rendering.
                if (AdjustFragment.isShadowActive(AdjustFragment.this)) {
                    AdjustFragment.setHighlightValue(AdjustFragment.this, seekBar.getProgress());
                } else if (AdjustFragment.isVignetteActive(AdjustFragment.this)) {
                    AdjustFragment.setVignetteRange(AdjustFragment.this, seekBar.getProgress());
                } else {
                    return;
                }

                AdjustFragment.renderPreview(AdjustFragment.this);
            }
        });
        this.relSnackBar = (CustomRelativeLayout) rootView.findViewById(R.id.relSnackBar);
        CustomRelativeLayout snackBarLayout = this.relSnackBar;
        if (snackBarLayout == null) {
            Intrinsics.throwNpe();
        }

        // Touching the bar sets the active slider from the touch position across the screen
        snackBarLayout.setOnTouchListener((View.OnTouchListener) (new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                Intrinsics.checkExpressionValueIsNotNull(motionEvent, "motionEvent");
                // Maps x across the full screen width to the slider range: on a 1080-pixel-wide
                // screen a touch at x = 540 gives 0.5, and 0.5 × 50 = 25.
                float percent = motionEvent.getX() / (float) AdjustFragment.getScreenWidth(AdjustFragment.this);
                DiscreteSeekBar mainBar = AdjustFragment.getMainSeekBar(AdjustFragment.this);
                if (mainBar == null) {
                    Intrinsics.throwNpe();
                }

                int progress = (int) (percent * (float) mainBar.getMax());
                // A touch at the far left yields 1, not 0, so 1 is the lowest value reachable by
                // touch.
                if (progress == 0) {
                    progress = 1;
                }

                // isPanelShown picks which slider follows the finger. Tool selection sets it true,
                // and the overlay menu switches it to the second slider.
                DiscreteSeekBar targetBar = AdjustFragment.isPanelShown(AdjustFragment.this) ? AdjustFragment.getMainSeekBar(AdjustFragment.this) : AdjustFragment.getHighlightSeekBar(AdjustFragment.this);
                if (targetBar == null) {
                    Intrinsics.throwNpe();
                }

                targetBar.setProgress(progress);

                // Case 0 is MotionEvent.ACTION_DOWN and case 1 is ACTION_UP. Moves only reposition
                // the slider; they store nothing and render nothing.
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case 0:
                        // On finger down only hue renders, using the same formula as the slider
                        // listener.
                        if (AdjustFragment.isPanelShown(AdjustFragment.this) && AdjustFragment.isHueActive(AdjustFragment.this)) {
                            AdjustFragment.setHueValue(AdjustFragment.this, progress);
                            float sign = (float) AdjustFragment.getHueValue(AdjustFragment.this) / 2 / (float) 3.97887;
                            AdjustFragment.setEndTime(AdjustFragment.this, "@adjust hue " + sign);
                            if (AdjustFragment.getHueValue(AdjustFragment.this) == 0) {
                                AdjustFragment.setEndTime(AdjustFragment.this, "@adjust hue 0");
                            }

                            AdjustFragment.renderFilterPreview(AdjustFragment.this);
                        }
                        break;
                    case 1:
                        // On finger up the value goes to the active tool's field, mirroring
                        // onStopTrackingTouch. Hue stops here because its value was stored and
                        // rendered on finger down.
                        if (AdjustFragment.isPanelShown(AdjustFragment.this)) {
                            if (AdjustFragment.isBrightnessActive(AdjustFragment.this)) {
                                AdjustFragment.setBrightnessValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isSaturationActive(AdjustFragment.this)) {
                                AdjustFragment.setSaturationValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isContrastActive(AdjustFragment.this)) {
                                AdjustFragment.setContrastValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isWarmthActive(AdjustFragment.this)) {
                                AdjustFragment.setWarmthValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isSketchActive(AdjustFragment.this)) {
                                AdjustFragment.setSketchValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isExposureActive(AdjustFragment.this)) {
                                AdjustFragment.setExposureValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isShadowActive(AdjustFragment.this)) {
                                AdjustFragment.setShadowValue(AdjustFragment.this, progress);
                            } else if (AdjustFragment.isVignetteActive(AdjustFragment.this)) {
                                AdjustFragment.setVignetteStart(AdjustFragment.this, progress);
                            }

                            if (AdjustFragment.isHueActive(AdjustFragment.this)) {
                                break;
                            }
                        } else if (AdjustFragment.isShadowActive(AdjustFragment.this)) {
                            AdjustFragment.setHighlightValue(AdjustFragment.this, progress);
                        } else if (AdjustFragment.isVignetteActive(AdjustFragment.this)) {
                            AdjustFragment.setVignetteRange(AdjustFragment.this, progress);
                        } else {
                            break;
                        }

                        AdjustFragment.renderPreview(AdjustFragment.this);
                        break;
                }

                return true;
            }
        }));

        // The picture being edited starts as the bitmap the activity holds; flips and ticks
        // replace this reference later.
        this.previewBitmap = PhotoMakingActivity.Companion.getBitmap();
        this.glSurfaceView = (ImageGLSurfaceView) rootView.findViewById(R.id.imageGlSurfaceView);
        ImageGLSurfaceView glView = this.glSurfaceView;
        if (glView == null) {
            Intrinsics.throwNpe();
        }

        // When the GL surface exists, loads the current picture with the first entry of
        // EffectConfigs' filter configs. runOnUiThread moves these view calls to the main thread.
        // A detached fragment (no activity) skips them.
        glView.setSurfaceCreatedCallback((ImageGLSurfaceView.OnSurfaceCreatedCallback) (new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public final void surfaceCreated() {
                FragmentActivity activity = AdjustFragment.this.getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread((Runnable) (new Runnable() {
                    @Override
                    public final void run() {
                        ImageGLSurfaceView surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                        if (surfaceView == null) {
                            Intrinsics.throwNpe();
                        }

                        // The GL view is kept fully transparent. It only produces result bitmaps,
                        // which are then shown in touchView.
                        surfaceView.setAlpha(0.0F);
                        surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                        if (surfaceView == null) {
                            Intrinsics.throwNpe();
                        }

                        surfaceView.setImageBitmap(AdjustFragment.getPreviewBitmap(AdjustFragment.this));
                        surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                        if (surfaceView == null) {
                            Intrinsics.throwNpe();
                        }

                        surfaceView.setFilterWithConfig(EffectConfigs.getFilterConfigs()[0]);
                    }
                }));
            }
        }));

        glView = this.glSurfaceView;
        if (glView == null) {
            Intrinsics.throwNpe();
        }

        glView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        this.overMenu = (OverMenuView) rootView.findViewById(R.id.overMenu);
        OverMenuView menu = this.overMenu;
        if (menu == null) {
            Intrinsics.throwNpe();
        }

        menu.setOnSelectionChangedListener((OverMenuView.OnSelectionChangeListener) this);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwNpe();
        }

        progress.setVisibility(View.GONE);
        // touchView is the visible picture; its scale is reset to 1 on both axes before first
        // display.
        this.touchView = (ImageView) rootView.findViewById(R.id.myTouchView1);
        ImageView imageView = touchView;
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        imageView.setImageBitmap(previewBitmap);
        imageView = touchView;
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        imageView.setScaleX(1.0F);
        imageView = touchView;
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        imageView.setScaleY(1.0F);
        imageView = touchView;
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        imageView.invalidate();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL. The adapter's click handler also
        // queries this same instance for visible positions.
        this.layoutManager = new LinearLayoutManager(this.getActivity(), 0, false);

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewAdjust);
        RecyclerView list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwNpe();
        }

        list.setLayoutManager(this.layoutManager);
        this.layAdjustOpacity = (LinearLayout) rootView.findViewById(R.id.layAdjustOpacity);
        LinearLayout opacityLayout = this.layAdjustOpacity;
        if (opacityLayout == null) {
            Intrinsics.throwNpe();
        }

        // The slider panel starts hidden, so the tool list and top bar are what the user sees
        // first.
        opacityLayout.setVisibility(View.GONE);
        this.label1 = (TextView) rootView.findViewById(R.id.txtFunName1);
        this.label2 = (TextView) rootView.findViewById(R.id.txtFunName2);
        this.layoutTop = (LinearLayout) rootView.findViewById(R.id.layoutTop);
        this.txtCancel = (TextView) rootView.findViewById(R.id.txtCancel);
        this.txtDone = (TextView) rootView.findViewById(R.id.txtDone);
        TextView textView = this.txtCancel;
        if (textView == null) {
            Intrinsics.throwNpe();
        }

        textView.setOnClickListener((View.OnClickListener) this);
        textView = this.txtDone;
        if (textView == null) {
            Intrinsics.throwNpe();
        }

        textView.setOnClickListener((View.OnClickListener) this);
        this.imgDone = (RelativeLayout) rootView.findViewById(R.id.imgDone);
        RelativeLayout button = this.imgDone;
        if (button == null) {
            Intrinsics.throwNpe();
        }

        button.setOnClickListener((View.OnClickListener) this);
        this.imgCancel = (RelativeLayout) rootView.findViewById(R.id.imgCancel);
        button = this.imgCancel;
        if (button == null) {
            Intrinsics.throwNpe();
        }

        button.setOnClickListener((View.OnClickListener) this);
        this.setupAdapter();
        this.setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        if (context instanceof AdjustFragment.EffectListener) {
            this.mListener = (AdjustFragment.EffectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnEffectFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        this.screenWidth = ScreenUtils.INSTANCE.getScreenWidth((Context) activity);
        activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        this.screenHeight = ScreenUtils.INSTANCE.getScreenHeight((Context) activity);
    }

    /**
     * Builds the list from the two resource arrays with the application context, so the adapter
     * does not hold the activity.
     */
    private final void setupAdapter() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "activity!!.applicationContext");
        AdjustFragment.BottomAdapter adapter = new AdjustFragment.BottomAdapter(applicationContext, this.bottomIcons, this.bottomLabels);
        RecyclerView list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwNpe();
        }

        list.setAdapter((RecyclerView.Adapter) adapter);
    }

    /**
     * Skipped after onDetach has cleared the listener.
     */
    private final void notifyListener(String message) {
        if (this.mListener != null) {
            AdjustFragment.EffectListener listener = this.mListener;
            if (listener == null) {
                Intrinsics.throwNpe();
            }
            listener.onEffectSelected2(message);
        }

    }

    /**
     * Opens the tool at list index innerIdx (0 flip H, 1 flip V, 2 brightness through 10 vignette,
     * matching bottomIcons). Flips apply at once. Every other tool loads its stored value into the
     * slider(s) and opens the panel. The first switch shows the overlay menu for indexes from 2
     * up, but cases 2–8 hide it again, so only shadow and vignette keep it visible.
     */
    private final void showToolPanel(int innerIdx) {
        OverMenuView menu;
        switch (innerIdx) {
            case 0:
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 1:
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            default:
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }

                menu.setVisibility(View.VISIBLE);
        }

        LinearLayout opacityLayout;
        DiscreteSeekBar opacity;
        TextView text;
        CharSequence[] entries;
        switch (innerIdx) {
            case 0:
                this.resetFlags();
                // A flip needs no confirmation: refreshPreview replaces previewBitmap right away,
                // and choosing the same flip again mirrors it back.
                this.flipMode = this.flipHorizontalMode;
                this.flipHorizontal = true;
                this.isPanelShown = false;
                opacityLayout = this.layAdjustOpacity;
                if (opacityLayout == null) {
                    Intrinsics.throwNpe();
                }

                opacityLayout.setVisibility(View.GONE);
                this.refreshPreview();
                break;
            case 1:
                this.resetFlags();
                this.flipMode = this.flipVerticalMode;
                this.flipHorizontal = true;
                this.isPanelShown = false;
                opacityLayout = this.layAdjustOpacity;
                if (opacityLayout == null) {
                    Intrinsics.throwNpe();
                }

                opacityLayout.setVisibility(View.GONE);
                this.refreshPreview();
                break;
            case 2:
                this.resetFlags();
                this.brightness = true;
                opacity = this.seekbar;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }
                // The stored value goes into the slider before the panel opens, so the slider
                // shows where this tool was left.
                opacity.setProgress(this.brightnessValue);

                // showOpacityPanel snapshots saveBitmap from previewBitmap; that snapshot is what
                // the tick would keep if nothing renders.
                this.showOpacityPanel();
                this.isPanelShown = true;
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_brightness));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                // Single-value tools hide the second label and slider, so the touch strip has only
                // the main slider in view.
                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 3:
                this.resetFlags();
                this.saturation = true;
                this.isPanelShown = true;

                seekbar.setProgress(this.saturationValue);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_saturation));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 4:
                this.resetFlags();
                this.contrast = true;
                this.isPanelShown = true;

                seekbar.setProgress(this.contrastValue);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_contrast));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 5:
                this.resetFlags();
                this.warmth = true;
                this.isPanelShown = true;

                this.seekbar.setProgress(this.warmthValue);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_warmth));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 6:
                this.resetFlags();
                this.exposure = true;
                this.isPanelShown = true;

                this.seekbar.setProgress(this.exposureValue);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_exposure));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 7:
                this.resetFlags();
                this.hue = true;
                this.isPanelShown = true;
                this.seekbar.setProgress(this.hueValue);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_hue));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 8:
                this.resetFlags();
                this.sketch = true;
                this.isPanelShown = true;

                this.seekbar.setProgress(this.sketchValue);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }
                text.setText(this.getString(R.string.txt_sketch));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.GONE);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.GONE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }
                menu.setVisibility(View.GONE);
                break;
            case 9:
                this.resetFlags();
                this.shadow = true;
                this.isPanelShown = true;
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_shadow));
                opacity = this.seekbar;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                // Shadow loads both stored values, one per slider, and shows the second slider
                // with its highlight label.
                opacity.setProgress(this.shadowValue);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setProgress(this.highlightValue);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.VISIBLE);
                this.showOpacityPanel();
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_shadow));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_highlight));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.VISIBLE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }

                // The menu lists the two label texts. Picking entry 0 sets isPanelShown (main
                // slider), and any other entry targets the second slider.
                entries = new CharSequence[]{this.label1.getText(), this.label2.getText()};
                menu.setEntries(entries);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }

                menu.setVisibility(View.VISIBLE);
                break;
            case 10:
                this.resetFlags();
                this.vignette = true;
                this.isPanelShown = true;
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                // label1 is set again below; the vignette text it ends with is what the menu
                // entries copy.
                text.setText(this.getString(R.string.txt_start));
                opacity = this.seekbar;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setProgress(this.vignetteStart);
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setProgress(this.vignetteRange);
                text = this.label1;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_vignette));
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setText(this.getString(R.string.txt_range));
                opacity = this.seekbar1;
                if (opacity == null) {
                    Intrinsics.throwNpe();
                }

                opacity.setVisibility(View.VISIBLE);
                text = this.label2;
                if (text == null) {
                    Intrinsics.throwNpe();
                }

                text.setVisibility(View.VISIBLE);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }

                entries = new CharSequence[]{this.label1.getText(), this.label2.getText()};
                menu.setEntries(entries);
                menu = this.overMenu;
                if (menu == null) {
                    Intrinsics.throwNpe();
                }

                menu.setVisibility(View.VISIBLE);
                this.showOpacityPanel();
                break;
        }

    }

    /**
     * Shared render entry: called by flip tool selection and by every slider or touch release
     * except hue's. The flip branch works directly on previewBitmap; the other branch leaves
     * previewBitmap alone until the tick.
     */
    private final void refreshPreview() {
        if (this.flipHorizontal) {
            previewBitmap = this.flipBitmap(previewBitmap, this.flipMode);
            ImageView imageView = this.touchView;
            if (imageView == null) {
                Intrinsics.throwNpe();
            }

            imageView.setImageBitmap(previewBitmap);
        } else {
            this.startAdjustment();
        }

    }

    /**
     * For the host's back handling. Returns false after closing an open slider panel (restoring
     * the committed picture and clearing tool state), and true when no panel was open and the
     * caller should go on with its own back action.
     */
    public final boolean handleBackPress() {
        LinearLayout opacityLayout = this.layAdjustOpacity;
        if (opacityLayout == null) {
            Intrinsics.throwNpe();
        }

        if (opacityLayout.getVisibility() == View.VISIBLE) {
            RecyclerView list = this.recyclerView;
            if (list == null) {
                Intrinsics.throwNpe();
            }

            list.setVisibility(View.VISIBLE);
            LinearLayout layout = this.layAdjustOpacity;
            if (layout == null) {
                Intrinsics.throwNpe();
            }

            layout.setVisibility(View.GONE);
            layout = this.layoutTop;
            if (layout == null) {
                Intrinsics.throwNpe();
            }

            layout.setVisibility(View.VISIBLE);
            ImageView imageView = this.touchView;
            if (imageView == null) {
                Intrinsics.throwNpe();
            }

            imageView.setImageBitmap(previewBitmap);
            this.hideMenuAndReset();
            return false;
        }

        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = (AdjustFragment.EffectListener) null;
    }

    @Override
    public void onSelectionChanged(int position) {
        if (position == 0) {
            isPanelShown = true;
            isPanelHidden = false;
        } else {
            isPanelShown = false;
            isPanelHidden = true;
        }

    }

    // Colour adjustments run through GPUImage; the others are applied as a filter config on the GL view
    private final void startAdjustment() {
        // Hue has no branch here; it renders only through renderFilterPreview from the listeners.
        // With no flag set, nothing happens.
        float value;
        if (brightness) {
            currentSeekPos = brightnessValue;
            // The four colour tools pass their raw 0..50 value through currentSeekPos; FilterTask
            // reads it on its background thread.
            new FilterTask().execute(new String[]{"bright"});
        } else if (saturation) {
            currentSeekPos = Math.round(saturationValue);
            new FilterTask().execute(new String[]{"sat"});
        } else if (contrast) {
            currentSeekPos = Math.round(contrastValue);
            new FilterTask().execute(new String[]{"contrast"});
        } else if (warmth) {
            currentSeekPos = Math.round(warmthValue);
            new FilterTask().execute(new String[]{"warmth"});
        } else {
            if (exposure) {
                // Maps 0..50 onto -2..2: 0 gives -2, 25 gives 0, and 35 gives (10 / 25) × 2 = 0.8.
                value = (exposureValue > 25 ? (float) (exposureValue - 25) / 25 : -((float) (25 - exposureValue) / 25)) * 2;
                endTime = new StringBuilder().append("@adjust exposure ").append(value).toString();
                this.renderAdjustedCopy();
            } else if (sketch) {
                // Maps 0..50 onto -1..1; for example 40 gives 15 / 25 = 0.6.
                value = sketchValue > 25 ? (float) (sketchValue - 25) / 25 : -((float) (25 - sketchValue) / 25);
                endTime = new StringBuilder().append("@style sketch ").append(value).toString();
                this.renderAdjustedCopy();
            } else if (shadow) {
                // Uneven scales. Shadow reaches 100 above the middle and -200 below; highlight
                // reaches 200 above and -100 below. For example shadow 1 gives -(24 / 25) × 200 =
                // -192, and highlight 50 gives 200.
                float shadowAmount = this.shadowValue > 25 ? (float) (this.shadowValue - 25) / 25 * (float) 100 : -((float) (25 - this.shadowValue) / 25) * (float) 200;
                value = this.highlightValue > 25 ? (float) (this.highlightValue - 25) / 25 * (float) 200 : -((float) (25 - this.highlightValue) / 25) * (float) 100;
                endTime = new StringBuilder().append("@adjust shadowhighlight ").append(shadowAmount).append(' ').append(value).toString();
                this.renderAdjustedCopy();
            } else if (vignette) {
                // Both vignette values are divided by 50, so 25 and 40 produce "@vignette 0.5
                // 0.8".
                value = (float) this.vignetteStart;
                float range = (float) this.vignetteRange;
                float scale = (float) 50;
                endTime = new StringBuilder().append("@vignette ").append(value / scale).append(' ').append(range / scale).toString();
                this.renderAdjustedCopy();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Closes the overlay menu and clears every tool flag and both panel flags. Later slider or
     * touch releases then change no stored value. Unlike resetFlags, it leaves flipHorizontal and
     * flipMode as they are.
     */
    private final void hideMenuAndReset() {
        OverMenuView menu = this.overMenu;
        if (menu == null) {
            Intrinsics.throwNpe();
        }

        menu.setVisibility(View.GONE);
        this.isPanelShown = false;
        this.isPanelHidden = false;
        this.brightness = false;
        this.saturation = false;
        this.contrast = false;
        this.warmth = false;
        this.exposure = false;
        this.hue = false;
        this.sketch = false;
        this.shadow = false;
        this.vignette = false;
    }

    /**
     * Shows the slider panel and hides the top bar and the tool list; onClick and handleBackPress
     * undo this.
     */
    private final void showOpacityPanel() {
        // Until the slider renders, the tick keeps the picture as it is
        this.saveBitmap = this.previewBitmap;
        LinearLayout layout = this.layAdjustOpacity;
        if (layout == null) {
            Intrinsics.throwNpe();
        }

        layout.setVisibility(View.VISIBLE);
        layout = this.layoutTop;
        if (layout == null) {
            Intrinsics.throwNpe();
        }

        layout.setVisibility(View.GONE);
        if (this.recyclerView == null) {
            Intrinsics.throwNpe();
        }

        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Renders previewBitmap with the endTime config on the GL view and shows the result. post runs
     * it on the view's queue, getResultBitmap hands back the bitmap asynchronously, and
     * runOnUiThread applies it. If the fragment has no activity when the bitmap arrives, the
     * result is dropped.
     */
    private final void renderAdjustedCopy() {
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwNpe();
        }

        progress.setVisibility(View.VISIBLE);
        ImageGLSurfaceView glView = this.glSurfaceView;
        if (glView == null) {
            Intrinsics.throwNpe();
        }

        glView.post((Runnable) (new Runnable() {
            @Override
            public final void run() {
                ImageGLSurfaceView surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                if (surfaceView == null) {
                    Intrinsics.throwNpe();
                }

                // The filter works on the picture as it is now (flipped or adjusted since the view was made)
                surfaceView.setImageBitmap(AdjustFragment.getPreviewBitmap(AdjustFragment.this));
                // Order matters: the image is loaded before the config, so the filter is applied
                // to the current picture.
                surfaceView.setFilterWithConfig(AdjustFragment.getEndTime(AdjustFragment.this));
                surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                if (surfaceView == null) {
                    Intrinsics.throwNpe();
                }

                surfaceView.getResultBitmap((ImageGLSurfaceView.QueryResultBitmapCallback) (new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public final void get(Bitmap bmp) {
                        FragmentActivity activity = AdjustFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread((Runnable) (new Runnable() {
                            @Override
                            public final void run() {
                                // The result becomes saveBitmap only, so previewBitmap stays
                                // unchanged until the tick.
                                AdjustFragment.setSaveBitmap(AdjustFragment.this, bmp);
                                ImageView imageView = AdjustFragment.getTouchView(AdjustFragment.this);
                                if (imageView == null) {
                                    Intrinsics.throwNpe();
                                }

                                imageView.setImageBitmap(bmp);
                                ProgressBar bar = AdjustFragment.getProgressBar(AdjustFragment.this);
                                if (bar == null) {
                                    Intrinsics.throwNpe();
                                }

                                bar.setVisibility(View.GONE);
                            }
                        }));
                    }
                }));
            }
        }));
    }

    /**
     * Same steps as renderAdjustedCopy; reached for hue through renderFilterPreview while the
     * slider moves or the finger goes down.
     */
    private final void renderAdjustedPreview() {
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwNpe();
        }

        progress.setVisibility(View.VISIBLE);
        ImageGLSurfaceView glView = this.glSurfaceView;
        if (glView == null) {
            Intrinsics.throwNpe();
        }

        glView.post((Runnable) (new Runnable() {
            @Override
            public final void run() {
                ImageGLSurfaceView surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                if (surfaceView == null) {
                    Intrinsics.throwNpe();
                }

                // The filter works on the picture as it is now (flipped or adjusted since the view was made)
                surfaceView.setImageBitmap(AdjustFragment.getPreviewBitmap(AdjustFragment.this));
                surfaceView.setFilterWithConfig(AdjustFragment.getEndTime(AdjustFragment.this));
                surfaceView = AdjustFragment.getGlSurfaceView(AdjustFragment.this);
                if (surfaceView == null) {
                    Intrinsics.throwNpe();
                }

                surfaceView.getResultBitmap((ImageGLSurfaceView.QueryResultBitmapCallback) (new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public final void get(Bitmap bmp) {
                        FragmentActivity activity = AdjustFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread((Runnable) (new Runnable() {
                            @Override
                            public final void run() {
                                AdjustFragment.setSaveBitmap(AdjustFragment.this, bmp);
                                ImageView imageView = AdjustFragment.getTouchView(AdjustFragment.this);
                                if (imageView == null) {
                                    Intrinsics.throwNpe();
                                }

                                imageView.setImageBitmap(bmp);
                                ProgressBar bar = AdjustFragment.getProgressBar(AdjustFragment.this);
                                if (bar == null) {
                                    Intrinsics.throwNpe();
                                }

                                bar.setVisibility(View.GONE);
                            }
                        }));
                    }
                }));
            }
        }));
    }

    /**
     * Returns a mirrored copy of src. preScale(1, -1) mirrors top to bottom for the vertical code,
     * and (-1, 1) mirrors left to right for the horizontal code. Any other type leaves the
     * identity matrix. A null source throws NullPointerException.
     */
    private final Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == this.flipVerticalMode) {
            matrix.preScale(1.0F, -1.0F);
        } else if (type == this.flipHorizontalMode) {
            matrix.preScale(-1.0F, 1.0F);
        }

        if (src == null) {
            Intrinsics.throwNpe();
        }

        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // Density from the screen's scale factor times 160, so a factor of 2.0 gives 320 dpi on
        // the new bitmap.
        int dpi = (int) (screenUtils.getScreenDensity((Context) activity) * (float) 160);
        Intrinsics.checkExpressionValueIsNotNull(dst, "dst");
        dst.setDensity(dpi);

        return dst;
    }

    /**
     * Clears every tool flag, including flipHorizontal, before showToolPanel sets the one for the
     * new tool.
     */
    private final void resetFlags() {
        this.flipHorizontal = false;
        this.brightness = false;
        this.saturation = false;
        this.contrast = false;
        this.warmth = false;
        this.exposure = false;
        this.hue = false;
        this.sketch = false;
        this.shadow = false;
        this.vignette = false;
    }

    /**
     * The static accessors from here on let the listener, task and adapter classes reach private
     * state; each reads or writes one field or forwards one call.
     */
    public static final LinearLayoutManager getLayoutManager(AdjustFragment fragment) {
        return fragment.layoutManager;
    }

    /**
     * Forwards a list tap's index to showToolPanel.
     */
    public static final void showTool(AdjustFragment fragment, int position) {
        fragment.showToolPanel(position);
    }

    public static final void setSaveBitmap(AdjustFragment fragment, Bitmap bitmap) {
        fragment.saveBitmap = bitmap;
    }

    public static final void setEndTime(AdjustFragment fragment, String value) {
        fragment.endTime = value;
    }

    public static final RecyclerView getRecyclerView(AdjustFragment fragment) {
        return fragment.recyclerView;
    }

    public static final void setHueValue(AdjustFragment fragment, int value) {
        fragment.hueValue = value;
    }

    public static final ProgressBar getProgressBar(AdjustFragment fragment) {
        return fragment.progressBar;
    }

    public static final void setBrightnessValue(AdjustFragment fragment, int value) {
        fragment.brightnessValue = value;
    }

    public static final int getCurrentSeekPos(AdjustFragment fragment) {
        return fragment.currentSeekPos;
    }

    public static final void setSaturationValue(AdjustFragment fragment, int value) {
        fragment.saturationValue = value;
    }

    public static final Bitmap getPreviewBitmap(AdjustFragment fragment) {
        return fragment.previewBitmap;
    }

    public static final void setContrastValue(AdjustFragment fragment, int value) {
        fragment.contrastValue = value;
    }

    public static final ImageView getTouchView(AdjustFragment fragment) {
        return fragment.touchView;
    }

    public static final void setWarmthValue(AdjustFragment fragment, int value) {
        fragment.warmthValue = value;
    }

    public static final void setSketchValue(AdjustFragment fragment, int value) {
        fragment.sketchValue = value;
    }

    public static final boolean isHueActive(AdjustFragment fragment) {
        return fragment.hue;
    }

    public static final int getHueValue(AdjustFragment fragment) {
        return fragment.hueValue;
    }

    public static final void setExposureValue(AdjustFragment fragment, int value) {
        fragment.exposureValue = value;
    }

    public static final String getEndTime(AdjustFragment fragment) {
        return fragment.endTime;
    }

    public static final void setShadowValue(AdjustFragment fragment, int value) {
        fragment.shadowValue = value;
    }

    /**
     * Hue's render path; renderPreview below is everyone else's.
     */
    public static final void renderFilterPreview(AdjustFragment fragment) {
        fragment.renderAdjustedPreview();
    }

    public static final void setVignetteStart(AdjustFragment fragment, int value) {
        fragment.vignetteStart = value;
    }

    public static final void setHighlightValue(AdjustFragment fragment, int value) {
        fragment.highlightValue = value;
    }

    public static final boolean isBrightnessActive(AdjustFragment fragment) {
        return fragment.brightness;
    }

    public static final void setVignetteRange(AdjustFragment fragment, int value) {
        fragment.vignetteRange = value;
    }

    public static final boolean isSaturationActive(AdjustFragment fragment) {
        return fragment.saturation;
    }

    public static final boolean isContrastActive(AdjustFragment fragment) {
        return fragment.contrast;
    }

    public static final boolean isWarmthActive(AdjustFragment fragment) {
        return fragment.warmth;
    }

    public static final boolean isSketchActive(AdjustFragment fragment) {
        return fragment.sketch;
    }

    public static final boolean isExposureActive(AdjustFragment fragment) {
        return fragment.exposure;
    }

    public static final boolean isShadowActive(AdjustFragment fragment) {
        return fragment.shadow;
    }

    public static final boolean isVignetteActive(AdjustFragment fragment) {
        return fragment.vignette;
    }

    public static final void renderPreview(AdjustFragment fragment) {
        fragment.refreshPreview();
    }

    public static final int getScreenWidth(AdjustFragment fragment) {
        return fragment.screenWidth;
    }

    public static final DiscreteSeekBar getMainSeekBar(AdjustFragment fragment) {
        return fragment.seekbar;
    }

    public static final boolean isPanelShown(AdjustFragment fragment) {
        return fragment.isPanelShown;
    }

    public static final DiscreteSeekBar getHighlightSeekBar(AdjustFragment fragment) {
        return fragment.seekbar1;
    }

    public static final ImageGLSurfaceView getGlSurfaceView(AdjustFragment fragment) {
        return fragment.glSurfaceView;
    }

    public static final class Companion {
        /**
         * The only way the factory builds the fragment; no arguments are set on it.
         */
        public final AdjustFragment newInstance() {
            return new AdjustFragment();
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this just runs the private constructor.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public interface EffectListener {
        /**
         * Called with an empty string when text Done publishes the picture.
         */
        void onEffectSelected2(String message);
    }

    @SuppressLint("StaticFieldLeak")
    private final class FilterTask extends AsyncTask {
        private Bitmap output = (Bitmap) null;

        // taken where the task is made: the screen may have been left by the time it runs
        private final Context context = AdjustFragment.this.getActivity();

        /**
         * Maps a tool name to a GPUImage filter, sets its strength from currentSeekPos and renders
         * previewBitmap. An unknown name leaves the filter null; the exception from the null check
         * is caught, so output stays null.
         */
        protected Bitmap applyFilter(String... params) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            String filter = params[0];
            Context context = this.context;
            jp.co.cyberagent.android.gpuimage.GPUImage gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(context);
            jp.co.cyberagent.android.gpuimage.GPUImageFilter filter1 = (jp.co.cyberagent.android.gpuimage.GPUImageFilter) null;
            switch (filter) {
                case "bright":
                    filter1 = (jp.co.cyberagent.android.gpuimage.GPUImageFilter) (new jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter());
                    break;
                case "warmth":
                    filter1 = (jp.co.cyberagent.android.gpuimage.GPUImageFilter) (new jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter());
                    break;
                case "contrast":
                    filter1 = (jp.co.cyberagent.android.gpuimage.GPUImageFilter) (new jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter());
                    break;
                case "sat":
                    filter1 = (jp.co.cyberagent.android.gpuimage.GPUImageFilter) (new jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter());
                    break;
                // No break, so "blur" runs into the empty default after choosing its filter.
                case "blur":
                    filter1 = (jp.co.cyberagent.android.gpuimage.GPUImageFilter) (new jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter());
                default:
            }

            try {
                gpuImage.setFilter(filter1);
                if (filter1 == null) {
                    Intrinsics.throwNpe();
                }

                // FilterAdjuster turns the 0..50 slider value into the chosen filter's own
                // parameter.
                FilterTools.FilterAdjuster adjuster = new FilterTools.FilterAdjuster(filter1);
                adjuster.adjust(currentSeekPos);
                gpuImage.requestRender();
                output = gpuImage.getBitmapWithFilterApplied(previewBitmap);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return this.output;
        }

        /**
         * Runs on the main thread. A null result becomes saveBitmap and clears the visible
         * picture.
         */
        protected void showResult(Bitmap result) {
            ProgressBar bar = AdjustFragment.getProgressBar(AdjustFragment.this);
            if (bar == null) {
                Intrinsics.throwNpe();
            }

            bar.setVisibility(View.GONE);
            AdjustFragment.setSaveBitmap(AdjustFragment.this, output);
            ImageView imageView = AdjustFragment.getTouchView(AdjustFragment.this);
            if (imageView == null) {
                Intrinsics.throwNpe();
            }

            imageView.setImageBitmap(result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return applyFilter((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            showResult((Bitmap) result);
        }

        /**
         * Shows the spinner before the background work starts; showResult hides it.
         */
        @Override
        protected void onPreExecute() {
            ProgressBar bar = AdjustFragment.getProgressBar(AdjustFragment.this);
            if (bar == null) {
                Intrinsics.throwNpe();
            }

            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter for the horizontal tool list. It remembers which tool is selected so that recycled
     * item views repaint correctly, and each tap is forwarded to showToolPanel.
     */
    public final class BottomAdapter extends RecyclerView.Adapter {
        /**
         * Views of the highlighted item; they stay null until the first tap, so no item is
         * highlighted before that.
         */
        private ImageView selectedIcon;

        private TextView selectedLabel;

        private final int textColor;

        private final int themeColor;

        /**
         * Last bound position, which picks the slide-in direction for the next bound item.
         */
        private int lastPosition;

        /**
         * Index of the chosen tool; starts at 0 and is read back from the tapped layout's id.
         */
        private int selectedPosition;

        private final int[] bottomIcons;

        private final int[] bottomLabels;

        private final Context context;

        @Override
        public int getItemCount() {
            return this.bottomIcons.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        public void bindItem(BottomAdapter.ItemHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");

            // Items appearing past the last bound position slide left-to-right, and earlier ones
            // right-to-left.
            Animation animation = AnimationUtils.loadAnimation(this.context, position > this.lastPosition ? R.anim.left_to_right : R.anim.right_to_left);

            holder.itemView.startAnimation(animation);
            this.lastPosition = holder.getAdapterPosition();
            int index = position;

            // The item's position is stored as the layout's id so the click handler can read it
            // back as selectedPosition.
            holder.getLayoutBottom().setId(index);
            TextView label;
            if (this.selectedPosition == index && this.selectedIcon != null && this.selectedLabel != null) {
                // the chosen tool's item may be shown by another holder than the one tapped, once the list was scrolled
                this.selectedIcon = holder.getIconView();
                // After the first tap, the holder now showing the selected index becomes the
                // tracked one and takes the theme color. Every other holder is reset to the text
                // color because holders are reused for different positions.
                this.selectedLabel = holder.getLabelView();
                ImageView icon = this.selectedIcon;
                if (icon == null) {
                    Intrinsics.throwNpe();
                }

                icon.setColorFilter(this.themeColor);
                label = this.selectedLabel;
                if (label == null) {
                    Intrinsics.throwNpe();
                }

                label.setTextColor(this.themeColor);
            } else {
                holder.getIconView().setColorFilter(this.textColor);
                label = holder.getLabelView();

                label.setTextColor(this.textColor);
            }

            // Icon and label both come from index, the same number showTool receives.
            holder.getIconView().setImageResource(this.bottomIcons[index]);
            holder.getLabelView().setText(this.context.getResources().getText(this.bottomLabels[index]));
            holder.getLayoutBottom().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BottomAdapter adapter = BottomAdapter.this;
                    // Repaints the previously highlighted item in the plain text color before the
                    // tapped one takes the theme color.
                    if (adapter.selectedIcon != null && adapter.selectedLabel != null) {
                        ImageView icon = adapter.selectedIcon;
                        if (icon == null) {
                            Intrinsics.throwNpe();
                        }

                        icon.setColorFilter(adapter.textColor);
                        TextView label = adapter.selectedLabel;
                        if (label == null) {
                            Intrinsics.throwNpe();
                        }

                        label.setTextColor(adapter.textColor);
                    }

                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    adapter.selectedPosition = view.getId();
                    adapter.selectedIcon = holder.getIconView();
                    adapter.selectedLabel = holder.getLabelView();

                    adapter.selectedIcon.setColorFilter(adapter.themeColor);
                    adapter.selectedLabel.setTextColor(adapter.themeColor);
                    // The holder's current adapter position, not the id, decides which tool opens.
                    int index = holder.getAdapterPosition();

                    LinearLayoutManager manager = AdjustFragment.getLayoutManager(AdjustFragment.this);
                    if (manager == null) {
                        Intrinsics.throwNpe();
                    }

                    // Keep the tapped item away from the edge of the visible range
                    if (index > manager.findLastVisibleItemPosition() - 1) {
                        RecyclerView list = AdjustFragment.getRecyclerView(AdjustFragment.this);
                        if (list == null) {
                            Intrinsics.throwNpe();
                        }

                        RecyclerView.LayoutManager listLayoutManager = list.getLayoutManager();
                        LinearLayoutManager lastManager = AdjustFragment.getLayoutManager(AdjustFragment.this);
                        if (lastManager == null) {
                            Intrinsics.throwNpe();
                        }

                        // For example, with item 5 the last visible and item 5 tapped, the list
                        // scrolls to 6 so a neighbour comes into view.
                        listLayoutManager.scrollToPosition(lastManager.findLastVisibleItemPosition() + 1);
                    } else {
                        LinearLayoutManager firstManager = AdjustFragment.getLayoutManager(AdjustFragment.this);
                        if (firstManager == null) {
                            Intrinsics.throwNpe();
                        }

                        if (index < firstManager.findFirstVisibleItemPosition() + 1) {
                            RecyclerView list = AdjustFragment.getRecyclerView(AdjustFragment.this);
                            if (list == null) {
                                Intrinsics.throwNpe();
                            }

                            RecyclerView.LayoutManager listLayoutManager = list.getLayoutManager();
                            LinearLayoutManager scrollManager = AdjustFragment.getLayoutManager(AdjustFragment.this);
                            if (scrollManager == null) {
                                Intrinsics.throwNpe();
                            }

                            // For example, with item 3 the first visible and item 3 tapped, the
                            // list scrolls to 2.
                            listLayoutManager.scrollToPosition(scrollManager.findFirstVisibleItemPosition() - 1);
                        }
                    }

                    // Opens the tool after the selection state and scrolling are updated.
                    AdjustFragment.showTool(AdjustFragment.this, index);
                }
            }));
        }

        /**
         * Inflates one list item; the view type is not used, since all items share one layout.
         */
        public ItemHolder createItemHolder(ViewGroup parent, int indexCheck) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(this.context).inflate(R.layout.bottom_adapter_item, parent, false);

            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this\u2026pter_item, parent, false)");
            return new ItemHolder(view);
        }

        public BottomAdapter(Context context, int[] bottomIcons, int[] bottomLabels) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(bottomIcons, "bottomIcons");
            Intrinsics.checkParameterIsNotNull(bottomLabels, "bottomTxt");
            this.context = context;
            this.bottomIcons = bottomIcons;
            this.bottomLabels = bottomLabels;
            // Theme and text colors are read once. API 23 and above pass a null theme; older
            // versions use the single-argument getColor.
            this.themeColor = Build.VERSION.SDK_INT >= 23 ? this.context.getResources().getColor(R.color.color_theme, null) : this.context.getResources().getColor(R.color.color_theme);
            this.textColor = Build.VERSION.SDK_INT >= 23 ? this.context.getResources().getColor(R.color.text_color, null) : this.context.getResources().getColor(R.color.text_color);
        }

        public final class ItemHolder extends RecyclerView.ViewHolder {
            private final LinearLayout layoutBottom;

            private final ImageView iconView;

            private final TextView labelView;

            public final LinearLayout getLayoutBottom() {
                return this.layoutBottom;
            }

            public final ImageView getIconView() {
                return this.iconView;
            }

            public final TextView getLabelView() {
                return this.labelView;
            }

            /**
             * Looks up the icon, label and clickable layout once per inflated item, so binding
             * only reads the stored fields.
             */
            public ItemHolder(View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                View found = itemView.findViewById(R.id.imageView);
                Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.imageView)");
                this.iconView = (ImageView) found;
                found = itemView.findViewById(R.id.textView);
                Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.textView)");
                this.labelView = (TextView) found;
                found = itemView.findViewById(R.id.layoutBottom);
                Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.layoutBottom)");
                this.layoutBottom = (LinearLayout) found;
            }
        }
    }
}
