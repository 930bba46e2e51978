/*
 * Lets the user pick an image filter from a two-level list, preview it on the photo, tune its
 * strength and hand the result back to the host activity. onCreateView wires it all together. A
 * full-size ImageGLSurfaceView, kept transparent, renders the masked source bitmap with the chosen
 * filter config, and each result bitmap is shown in a plain ImageView on the UI thread. Picking a
 * main category opens its sub-list, and picking a sub-item sets the config and opens the opacity
 * panel, whose seek bar or touch strip re-renders at a new intensity. Choices live in static
 * fields and in the adapters' companions, so a later instance restores them once its surface
 * exists; inner Done/Cancel commit or revert a pending choice, and outer Done publishes the
 * bitmap.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.EffectsAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.SubEffectsAdapter;
import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;
import com.draronor.hd.vehiclehdphotoframes.vq2.listeners.Listeners.SelectionListener;
import com.draronor.hd.vehiclehdphotoframes.core.management.BitmapMasker;
import com.draronor.hd.vehiclehdphotoframes.core.management.ScreenUtils;
import com.draronor.hd.vehiclehdphotoframes.vq2.management.effect.EffectConfigs;
import de.hdodenhof.circleimageview.CircleImageView;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.CustomRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.wysaid.view.ImageGLSurfaceView;

public final class EffectFragment extends Fragment implements View.OnClickListener {
    /**
     * Sub-list view captured by the inner Done (imgDone); Cancel and back restore it when no
     * outer-Done selection applies.
     */
    private static CircleImageView savedEffectImage;
    /**
     * Filter config string rendered by every re-render. It is set to empty when item 0 of either
     * list is chosen.
     */
    private String selectedEffectName = "";
    /**
     * This and the other fields named with "Alpha" form the inner-Done snapshot. Cancel and back
     * restore it.
     */
    private static int savedEffectAlphaOffset;
    private static int savedEffectAlphaLevel;
    /**
     * This field, savedEffectName, savedEffectOffset and savedEffectIndex form the outer-Done
     * (txtDone) snapshot. Being static, it outlives the instance and is reloaded in the surface
     * callback.
     */
    private static int savedEffectLevel;
    /**
     * Main-list view captured by outer Done; cleared when main item 0 or sub item 0 is chosen.
     */
    private static CircleImageView selectedEffectImage;
    private static String savedEffectName = "";
    private static int savedEffectOffset;
    private static int savedEffectAlphaIndex;
    private static CircleImageView savedEffectEffectImage;
    /**
     * Sub-list view captured by outer Done. While non-null it marks a committed selection that a
     * new instance restores, and that Cancel and back prefer when the sub index is 0.
     */
    private static CircleImageView selectedImage;
    /**
     * Position last chosen in the sub-list; 0 means no filter in that category.
     */
    private static int selectedSubIndex;
    private static int savedEffectIndex;
    /**
     * Main-list position the main panel scrolls to; overwritten from the saved snapshots on
     * restore and revert.
     */
    private static int selectedEffectIndex;
    private int screenWidth;
    private SelectionListener mainItemListener;
    private static String savedEffectAlphaName = "";
    private CustomRelativeLayout snackBarLayout;
    /**
     * Main category last tapped. It selects the adapter data for the sub panel and the row of
     * CategoryRepository ids used to build the config.
     */
    private static int lastSelectedIndex;
    /**
     * Full-size renderer whose alpha is forced to 0 everywhere. Only its result bitmaps reach the
     * screen, through touchImageView.
     */
    private ImageGLSurfaceView imageGlSurfaceView;
    /**
     * Renderer fed a 320-scaled copy of the image and passed to both adapters.
     */
    private ImageGLSurfaceView effectGlSurfaceView;
    private LinearLayout effectLayout;

    @SuppressLint({"StaticFieldLeak"})
    private LinearLayout effectSubLayout;
    private LinearLayoutManager linearLayoutManager;
    private SelectionListener subItemListener;
    /**
     * Last intensity in seek-bar units (0..250); reset to 125 on each non-zero sub choice.
     */
    private int opacity = 250;
    private RecyclerView effectRecyclerView;
    private LinearLayoutManager subLinearLayoutManager;
    private RecyclerView effectSubRecyclerView;
    private LinearLayout adjustOpacityLayout;
    private DiscreteSeekBar opacitySeekBar;
    private RelativeLayout doneImageLayout;
    private RelativeLayout cancelImageLayout;
    private TextView funNameText;
    private TextView doneText;
    private TextView cancelText;
    private LinearLayout topLayout;
    /**
     * Most recent render result. It becomes currentBitmap only when imgDone is pressed.
     */
    private Bitmap originalBitmap;
    /**
     * Accepted image: starts as the masked source, is re-shown on cancel or back, and is the
     * bitmap published on outer Done.
     */
    private Bitmap currentBitmap;
    private int screenHeight;
    private OnEffectFragmentListener listener;
    private ProgressBar progressBar;
    private ImageView touchImageView;
    private HashMap viewCache;
    /**
     * Single accessor object over the static selection fields; its constructor is private.
     */
    public final static Companion Companion = new Companion();

    // Selection state shared by all instances of the fragment
    public final static class Companion {
        public final EffectFragment newInstance() {
            return new EffectFragment();
        }
        
        public final CircleImageView getSelectedImage() {
            return selectedImage;
        }
        
        public final void setSelectedImage(CircleImageView view) {
            selectedImage = view;
        }
        
        public final int getSelectedEffectIndex() {
            return selectedEffectIndex;
        }
        
        public final void setSelectedEffectIndex(int index) {
            selectedEffectIndex = index;
        }
        
        public final CircleImageView getSelectedEffectImage() {
            return selectedEffectImage;
        }
        
        public final void setSelectedEffectImage(CircleImageView view) {
            selectedEffectImage = view;
        }
        
        public final void setSelectedSubIndex(int index) {
            selectedSubIndex = index;
        }
        
        public final int getSavedEffectIndex() {
            return savedEffectIndex;
        }
        
        public final int getLastSelectedIndex() {
            return lastSelectedIndex;
        }
        
        public final void setLastSelectedIndex(int index) {
            lastSelectedIndex = index;
        }
        
        public final int getSavedEffectOffset() {
            return savedEffectOffset;
        }
        
        public final int getSavedEffectLevel() {
            return savedEffectLevel;
        }
        
        public final String getSavedEffectName() {
            return savedEffectName;
        }
        
        private Companion() {
        }
    }

    /**
     * Host callback. onAttach refuses any context that does not implement it.
     */
    public interface OnEffectFragmentListener {
        void onEffectSelected(String effectName);
    }

    /**
     * The listener is nulled in onDetach, so the call is skipped once detached.
     */
    private void notifyEffectSelected(String effectName) {
        if (listener != null) {
            listener.onEffectSelected(effectName);
        }
    }

    /**
     * Order matters here: both selection listeners are built before the thumbnail surface callback
     * creates the adapters that use them, and currentBitmap is computed before either surface
     * callback reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        opacitySeekBar = (DiscreteSeekBar) view.findViewById(R.id.adjustOpacity);
        // Range 0..250 starting at the midpoint, the same 125 the sub-list applies on each new
        // choice.
        opacitySeekBar.setMax(250);
        opacitySeekBar.setProgress(125);
        opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            // Re-rendering happens only on release, not for every step of a drag.
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                applyOpacity(seekBar.getProgress());
            }
        });
        snackBarLayout = (CustomRelativeLayout)view.findViewById(R.id.relSnackBar);
        snackBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent motionEvent) {
                // Maps the touch position across the screen width onto the seek bar range
                float progress = (motionEvent.getX() / screenWidth) * opacitySeekBar.getMax();
                // Example: screenWidth 1080 and touch x 540 give 0.5 * 250 = 125. A result of 0 is
                // raised to 1, matching the floor in applyOpacity.
                int alpha = (int)progress;
                if (alpha == 0) {
                    alpha = 1;
                }

                opacitySeekBar.setProgress(alpha);
                // ACTION_DOWN (0) and moves only move the seek bar; ACTION_UP (1) triggers the
                // render at the final position.
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case 0:
                        break;
                    case 1:
                        applyOpacity(alpha);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        // Handles taps in the main (category) list.
        mainItemListener = new SelectionListener() {
            @Override
            public void onSelected(int position) {
                // Scrolls one item past an edge so a neighbour stays visible. Example: with items
                // 2..6 visible, tapping 6 (6 > 5) scrolls to 7, and tapping 2 (2 < 3) scrolls to
                // 1.
                if (position > linearLayoutManager.findLastVisibleItemPosition() - 1) {
                    effectRecyclerView.getLayoutManager().scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);
                } else if (position < linearLayoutManager.findFirstVisibleItemPosition() + 1) {
                    effectRecyclerView.getLayoutManager().scrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() - 1);
                }

                lastSelectedIndex = position;
                // Item 0 clears the selection in this fragment and in both adapters, then renders
                // with an empty config. That result becomes both the preview and currentBitmap.
                if (lastSelectedIndex == 0) {
                    selectedEffectIndex = 0;
                    selectedSubIndex = 0;
                    selectedEffectImage = (CircleImageView)null;
                    selectedImage = (CircleImageView)null;
                    EffectsAdapter.Companion.setSelectedView((CircleImageView)null);
                    SubEffectsAdapter.Companion.setSelectedView((CircleImageView)null);
                    selectedEffectName = "";
                    imageGlSurfaceView.post(new Runnable() {
                        @Override
                        public final void run() {
                            imageGlSurfaceView.setFilterWithConfig(selectedEffectName);
                            imageGlSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                                @Override
                                public final void get(Bitmap bitmap) {
                                    // getActivity() is null once detached, so the result is
                                    // dropped instead of touching views.
                                    Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            selectedEffectName = "";
                                            currentBitmap = bitmap;
                                            touchImageView.setImageBitmap(bitmap);
                                            progressBar.setVisibility(8);
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // Any other category swaps the main list for its sub-list.
                    showSubEffectPanel();
                }

            }
        };
        // Handles taps in the sub-list of category lastSelectedIndex.
        subItemListener = new SelectionListener() {
            @Override
            public void onSelected(final int position) {
                // The spinner stays up until the render result arrives and hides it.
                progressBar.setVisibility(0);
                if (position > subLinearLayoutManager.findLastVisibleItemPosition() - 1) {
                    effectSubRecyclerView.getLayoutManager().scrollToPosition(subLinearLayoutManager.findLastVisibleItemPosition() + 1);
                } else if (position < subLinearLayoutManager.findFirstVisibleItemPosition() + 1) {
                    effectSubRecyclerView.getLayoutManager().scrollToPosition(subLinearLayoutManager.findFirstVisibleItemPosition() - 1);
                }

                // Ties the chosen sub-item to its category.
                selectedEffectIndex = lastSelectedIndex;
                selectedSubIndex = position;
                // Sub item 0 clears the filter but stays in the sub panel. It moves the main
                // highlight into previousView so a later non-zero choice can restore it.
                if (position == 0) {
                    selectedEffectName = "";
                    adjustOpacityLayout.setVisibility(8);
                    EffectsAdapter.Companion.setPreviousView(EffectsAdapter.Companion.getSelectedView());
                    EffectsAdapter.Companion.setSelectedView((CircleImageView)null);
                    SubEffectsAdapter.Companion.setSelectedView((CircleImageView)null);
                    selectedEffectImage = (CircleImageView)null;
                    selectedImage = (CircleImageView)null;
                } else {
                    // A real filter hides the title bar and sub panel and shows the opacity panel,
                    // with intensity reset to 125.
                    topLayout.setVisibility(8);
                    adjustOpacityLayout.setVisibility(0);
                    effectSubLayout.setVisibility(8);
                    opacity = 125;
                    opacitySeekBar.setProgress(opacity);
                    if (EffectsAdapter.Companion.getPreviousView() != null) {
                        EffectsAdapter.Companion.setSelectedView(EffectsAdapter.Companion.getPreviousView());
                    } else {
                        EffectsAdapter.Companion.setPreviousView((CircleImageView)null);
                    }

                    // Two-step lookup. The category-id row at lastSelectedIndex holds, at the
                    // tapped position, an index into the filter config table. Example:
                    // lastSelectedIndex 2 and position 4 pick row 2, entry 4, value k, and the
                    // config is configs[k].
                    selectedEffectName = EffectConfigs.getFilterConfigs()[((Number)((ArrayList)CategoryRepository.instance.getCategoryIds().get(lastSelectedIndex)).get(position)).intValue()];
                }

                imageGlSurfaceView.post(new Runnable() {
                    @Override
                    public final void run() {
                        imageGlSurfaceView.setFilterWithConfig(selectedEffectName);
                        imageGlSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                            @Override
                            public final void get(Bitmap bitmap) {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        touchImageView.setImageBitmap(bitmap);
                                        // Every render updates originalBitmap. currentBitmap
                                        // changes only for item 0; a real filter must still be
                                        // accepted with imgDone.
                                        originalBitmap = bitmap;
                                        if (position == 0) {
                                            currentBitmap = bitmap;
                                        }

                                        progressBar.setVisibility(8);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        };
        BitmapMasker masker = BitmapMasker.INSTANCE;
        Bitmap sourceBitmap = PhotoMakingActivity.Companion.getSourceBitmap();
        // The mask is sized from the screen height that onCreate cached.
        currentBitmap = masker.mask(sourceBitmap, screenHeight);
        imageGlSurfaceView = (ImageGLSurfaceView)view.findViewById(R.id.imageGlSurfaceView);
        // Once the surface exists, it loads currentBitmap with the first config. If an outer-Done
        // selection was committed earlier, it pushes that snapshot back into both adapters and
        // re-renders the saved config, making the result current.
        imageGlSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public final void surfaceCreated() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        imageGlSurfaceView.setAlpha(0.0F);
                        imageGlSurfaceView.setImageBitmap(currentBitmap);
                        String[] configs = EffectConfigs.getFilterConfigs();
                        imageGlSurfaceView.setFilterWithConfig(configs[0]);
                        if (EffectFragment.Companion.getSelectedImage() != null) {
                            SubEffectsAdapter.Companion.setSelectedView(EffectFragment.Companion.getSelectedImage());
                            SubEffectsAdapter.Companion.setSelectedId(EffectFragment.Companion.getSavedEffectIndex());
                            SubEffectsAdapter.Companion.setSelectedSubEffect(EffectFragment.Companion.getSavedEffectOffset());
                            EffectsAdapter.Companion.setSelectedView(EffectFragment.Companion.getSelectedEffectImage());
                            EffectFragment.Companion.setSelectedEffectIndex(EffectFragment.Companion.getSavedEffectLevel());
                            selectedEffectName = EffectFragment.Companion.getSavedEffectName();
                            imageGlSurfaceView.post(new Runnable() {
                                @Override
                                public final void run() {
                                    imageGlSurfaceView.setFilterWithConfig(selectedEffectName);
                                    imageGlSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                                        @Override
                                        public final void get(Bitmap bitmap) {
                                            Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    touchImageView.setImageBitmap(bitmap);
                                                    originalBitmap = bitmap;
                                                    currentBitmap = originalBitmap;
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }

                    }
                });
            }
        });
        // This setting and the next few lines run immediately; the callbacks above run only after
        // the surfaces are created.
        imageGlSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        effectGlSurfaceView = (ImageGLSurfaceView)view.findViewById(R.id.imageGlSurfaceViewEffect);
        // The thumbnail surface gets a copy scaled to 320 and then builds the main list, so the
        // category list appears only after this surface is ready.
        effectGlSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public final void surfaceCreated() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        BitmapMasker masker = BitmapMasker.INSTANCE;
                        effectGlSurfaceView.setImageBitmap(masker.scaleBitmap(currentBitmap, 320));
                        String[] configs = EffectConfigs.getFilterConfigs();
                        effectGlSurfaceView.setFilterWithConfig(configs[0]);
                        effectGlSurfaceView.setAlpha(0.0F);
                        showMainEffectPanel();
                    }
                });
            }
        });
        effectGlSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        progressBar.setVisibility(8);
        touchImageView = (ImageView)view.findViewById(R.id.myTouchView1);
        // The activity's preview bitmap fills the view until the first render replaces it.
        touchImageView.setImageBitmap(PhotoMakingActivity.Companion.getPreviewBitmap());
        touchImageView.setScaleX(1.0F);
        touchImageView.setScaleY(1.0F);
        touchImageView.invalidate();
        effectLayout = (LinearLayout)view.findViewById(R.id.layout_effect);
        effectSubLayout = (LinearLayout)view.findViewById(R.id.layout_effect_sub);
        // Orientation 0 is horizontal, not reversed; each list gets its own manager.
        linearLayoutManager = new LinearLayoutManager((Context)getActivity(), 0, false);
        subLinearLayoutManager = new LinearLayoutManager((Context)getActivity(), 0, false);
        effectRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewEffect);
        effectSubRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewEffectSub);
        effectRecyclerView.setLayoutManager(linearLayoutManager);
        effectSubRecyclerView.setLayoutManager(subLinearLayoutManager);
        adjustOpacityLayout = (LinearLayout)view.findViewById(R.id.layAdjustOpacity);
        adjustOpacityLayout.setVisibility(8);
        topLayout = (LinearLayout)view.findViewById(R.id.layoutTop);
        cancelText = (TextView)view.findViewById(R.id.txtCancel);
        doneText = (TextView)view.findViewById(R.id.txtDone);
        cancelText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        doneImageLayout = (RelativeLayout)view.findViewById(R.id.imgDone);
        doneImageLayout.setOnClickListener(this);
        cancelImageLayout = (RelativeLayout)view.findViewById(R.id.imgCancel);
        cancelImageLayout.setOnClickListener(this);
        funNameText = (TextView)view.findViewById(R.id.txtFunName1);
        funNameText.setText(this.getResources().getString(R.string.txt_effect));
        this.setHasOptionsMenu(true);
        return view;
    }

    /**
     * Fails fast with a RuntimeException when the host cannot receive onEffectSelected.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEffectFragmentListener) {
            listener = (OnEffectFragmentListener)context;
        } else {
            throw (new RuntimeException(context + " must implement OnEffectFragmentListener"));
        }
    }

    /**
     * Caches the screen size. onCreate runs before onCreateView, which needs the height for the
     * mask and the width for the touch strip.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils utils = ScreenUtils.INSTANCE;
        Activity activity = getActivity();
        screenWidth = utils.getScreenWidth((Context)activity);
        utils = ScreenUtils.INSTANCE;
        activity = getActivity();
        screenHeight = utils.getScreenHeight((Context)activity);
    }

    /**
     * Clears only adapter highlights and the main index. The static Done snapshots are untouched,
     * so a committed selection survives leaving the fragment.
     */
    private final void resetEffectSelection() {
        SubEffectsAdapter.Companion.setSelectedView((CircleImageView)null);
        SubEffectsAdapter.Companion.setSelectedId(0);
        SubEffectsAdapter.Companion.setSelectedSubEffect(0);
        EffectsAdapter.Companion.setSelectedView((CircleImageView)null);
        selectedEffectIndex = 0;
    }

    /**
     * Zeroes all indices when nothing was chosen at either level, so the list starts at the first
     * item. A new adapter is built on every call.
     */
    private final void showMainEffectPanel() {
        if (selectedSubIndex == 0 || lastSelectedIndex == 0) {
            selectedEffectIndex = 0;
            lastSelectedIndex = 0;
            selectedSubIndex = 0;
        }

        effectLayout.setVisibility(0);
        Activity activity = getActivity();
        EffectsAdapter effectsAdapter = new EffectsAdapter(activity, effectGlSurfaceView, mainItemListener);
        effectRecyclerView.setAdapter(effectsAdapter);
        effectRecyclerView.getLayoutManager().scrollToPosition(selectedEffectIndex);
    }

    /**
     * Builds a fresh adapter for category lastSelectedIndex and scrolls to the current sub
     * position. Callers handle hiding the opacity panel.
     */
    private final void showSubEffectPanel() {
        effectLayout.setVisibility(8);
        effectSubLayout.setVisibility(0);
        Activity activity = getActivity();
        SubEffectsAdapter subAdapter = new SubEffectsAdapter(activity, lastSelectedIndex, effectGlSurfaceView, subItemListener);
        effectSubRecyclerView.setAdapter(subAdapter);
        effectSubRecyclerView.getLayoutManager().scrollToPosition(selectedSubIndex);
    }

    /**
     * Re-renders selectedEffectName at an intensity derived from the slider. Value v (raised to at
     * least 1) maps to v / 100; for example 125 gives 1.25 and 250 gives 2.5. The result goes only
     * to originalBitmap and the preview, and is kept only if imgDone follows.
     */
    private final void applyOpacity(int value) {
        if (value == 0) {
            value = 1;
        }

        float ratio = (float)value / 100.0F;
        opacity = value;
        // The GL view's alpha is set back to 0 at each stage so it never shows over
        // touchImageView.
        imageGlSurfaceView.setAlpha(0.0F);
        imageGlSurfaceView.post(new Runnable() {
            @Override
            public final void run() {
                imageGlSurfaceView.setAlpha(0.0F);
                imageGlSurfaceView.setFilterWithConfig(selectedEffectName);
                if (ratio != 0.0F) {
                    imageGlSurfaceView.setFilterIntensity(ratio);
                }

                imageGlSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public final void get(Bitmap bitmap) {
                        imageGlSurfaceView.setAlpha(0.0F);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                imageGlSurfaceView.setAlpha(0.0F);
                                originalBitmap = bitmap;
                                touchImageView.setImageBitmap(bitmap);
                                progressBar.setVisibility(8);
                            }
                        });
                    }
                });
            }
        });
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        listener = (EffectFragment.OnEffectFragmentListener)null;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Unwinds one panel per press. From the opacity panel it reverts like imgCancel; from the sub
     * panel it returns to the main list; from the main list it resets highlights. Only that last
     * case returns true.
     */
    public final boolean handleBackPress() {
        if (adjustOpacityLayout.getVisibility() == 0) {
            effectSubLayout.setVisibility(0);
            adjustOpacityLayout.setVisibility(8);
            topLayout.setVisibility(0);
            touchImageView.setImageBitmap(currentBitmap);
            // Chooses which snapshot to restore: the outer-Done one when the sub index is 0 and a
            // committed selection exists, otherwise the inner-Done one.
            if (selectedSubIndex == 0 && selectedImage != null) {
                SubEffectsAdapter.Companion.setSelectedView(selectedImage);
                SubEffectsAdapter.Companion.setSelectedId(savedEffectIndex);
                SubEffectsAdapter.Companion.setSelectedSubEffect(savedEffectOffset);
                EffectsAdapter.Companion.setSelectedView(selectedEffectImage);
                selectedEffectIndex = savedEffectLevel;
                selectedEffectName = savedEffectName;
            } else {
                SubEffectsAdapter.Companion.setSelectedView(savedEffectImage);
                SubEffectsAdapter.Companion.setSelectedId(savedEffectAlphaIndex);
                SubEffectsAdapter.Companion.setSelectedSubEffect(savedEffectAlphaOffset);
                EffectsAdapter.Companion.setSelectedView(savedEffectEffectImage);
                selectedEffectIndex = savedEffectAlphaLevel;
                selectedEffectName = savedEffectAlphaName;
            }

            this.showSubEffectPanel();
            return false;
        } else {
            if (effectSubLayout.getVisibility() == 0) {
                effectSubLayout.setVisibility(8);
                adjustOpacityLayout.setVisibility(8);
                showMainEffectPanel();
                return false;
            } else {
                resetEffectSelection();
                return true;
            }
        }
    }

    /**
     * The imgCancel/imgDone pair acts inside the opacity panel; txtCancel/txtDone leave the
     * fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Discards the pending render, restores the displayed image and selection from a
            // snapshot (same choice as handleBackPress), and returns to the sub panel.
            case R.id.imgCancel:
                effectSubLayout.setVisibility(0);
                adjustOpacityLayout.setVisibility(8);
                topLayout.setVisibility(0);
                touchImageView.setImageBitmap(currentBitmap);
                if (selectedSubIndex == 0 && selectedImage != null) {
                    SubEffectsAdapter.Companion.setSelectedView(selectedImage);
                    SubEffectsAdapter.Companion.setSelectedId(savedEffectIndex);
                    SubEffectsAdapter.Companion.setSelectedSubEffect(savedEffectOffset);
                    EffectsAdapter.Companion.setSelectedView(selectedEffectImage);
                    selectedEffectIndex = savedEffectLevel;
                    selectedEffectName = savedEffectName;
                } else {
                    SubEffectsAdapter.Companion.setSelectedView(savedEffectImage);
                    SubEffectsAdapter.Companion.setSelectedId(savedEffectAlphaIndex);
                    SubEffectsAdapter.Companion.setSelectedSubEffect(savedEffectAlphaOffset);
                    EffectsAdapter.Companion.setSelectedView(savedEffectEffectImage);
                    selectedEffectIndex = savedEffectAlphaLevel;
                    selectedEffectName = savedEffectAlphaName;
                }

                this.showSubEffectPanel();
                break;
            // Accepts the pending render as currentBitmap and records the current selection as the
            // inner-Done snapshot, then goes back to the sub panel.
            case R.id.imgDone:
                currentBitmap = originalBitmap;
                effectSubLayout.setVisibility(0);
                adjustOpacityLayout.setVisibility(8);
                topLayout.setVisibility(0);
                savedEffectImage = SubEffectsAdapter.Companion.getSelectedView();
                savedEffectAlphaIndex = SubEffectsAdapter.Companion.getSelectedId();
                savedEffectAlphaOffset = SubEffectsAdapter.Companion.getSelectedSubEffect();
                savedEffectEffectImage = EffectsAdapter.Companion.getSelectedView();
                savedEffectAlphaLevel = selectedEffectIndex;
                savedEffectAlphaName = selectedEffectName;
                break;
            case R.id.txtCancel:
                // Delegates to the activity's back handling.
                getActivity().onBackPressed();
                break;
            // Commits the selection as the static outer-Done snapshot a new instance restores. It
            // then publishes currentBitmap, so a render not accepted with imgDone is not included.
            case R.id.txtDone:
                selectedImage = SubEffectsAdapter.Companion.getSelectedView();
                savedEffectIndex = SubEffectsAdapter.Companion.getSelectedId();
                savedEffectOffset = SubEffectsAdapter.Companion.getSelectedSubEffect();
                selectedEffectImage = EffectsAdapter.Companion.getSelectedView();
                savedEffectLevel = selectedEffectIndex;
                savedEffectName = selectedEffectName;
                PhotoMakingActivity.Companion.setResultBitmap(currentBitmap);
                notifyEffectSelected("");
        }

    }
}
