package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.draronor.hd.vehiclehdphotoframes.apphub.AdjustFragment;
import com.draronor.hd.vehiclehdphotoframes.apphub.EffectFragment;
import com.draronor.hd.vehiclehdphotoframes.apphub.ShapeFragment;
import com.draronor.hd.vehiclehdphotoframes.apphub.StickerFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityChecker;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.BitmapMasker;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.core.management.ImageUrlManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.MediaScanner;
import com.draronor.hd.vehiclehdphotoframes.core.management.RecyclerItemTouchListener;
import com.draronor.hd.vehiclehdphotoframes.sticker.StickerView;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.FontAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.PaintAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.BorderAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.FrameAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.FramesAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.OverlayFramesAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.MakeupAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.MakeupCatAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.OverlayAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.GuardianAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.ShapeAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.SubMakeupAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.SubOverlayAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.adapter.PatternAdapter;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

// The photo editor: shows the cropped image it is started with ("resultURI") and saves it to the album.
// The tools work on the bitmap kept here, through the Companion.
public final class PhotoMakingActivity extends AppCompatActivity implements View.OnClickListener, MediaScanner.ScanListener, AdjustFragment.EffectListener, EffectFragment.OnEffectFragmentListener, ShapeFragment.OnShapeSelectedListener, StickerFragment.StickerSelectedListener {
    public static final Companion Companion = new Companion();
    /**
     * Static, so the tool fragments reach it through the Companion. Each onCreate replaces it.
     */
    private static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_making);
        try {
            // An unreadable resultURI ends the screen before any button is wired.
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("resultURI")));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(bitmap);
        for (int id : new int[]{R.id.imgSave, R.id.btnPaint, R.id.btnAdjust, R.id.btnEffects, R.id.btnShape, R.id.btnStickers,
                R.id.btnFrames, R.id.btnBorders, R.id.btnOverlays, R.id.btnGuardian, R.id.btnMakeup, R.id.btnText, R.id.imgTextDone})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSave:
                // Stickers are drawn in first, so the saved file holds them.
                drawStickersIntoPicture();
                File file = FileStorage.INSTANCE.createImageFile(this);
                // With no file, nothing is saved and the progress bar stays hidden.
                if (file == null)
                    return;
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                BitmapMasker.INSTANCE.shareImage(this, file, bitmap, false, 104);
                break;
            case R.id.btnPaint:
                onPaintTool();
                break;
            case R.id.btnAdjust:
                onAdjustTool();
                break;
            case R.id.btnEffects:
                onEffectTool();
                break;
            case R.id.btnShape:
                onShapeTool();
                break;
            case R.id.btnStickers:
                onStickerTool();
                break;
            case R.id.btnFrames:
                onFrameTool(v);
                break;
            case R.id.btnBorders:
                onBorderTool(v);
                break;
            case R.id.btnOverlays:
                onOverlayTool(v);
                break;
            case R.id.btnGuardian:
                onGuardianTool(v);
                break;
            case R.id.btnMakeup:
                onMakeupTool(v);
                break;
            case R.id.btnText:
                onTextTool();
                break;
            case R.id.imgTextDone:
                placeText();
        }
    }

    // The tool bar's panels (paint, stickers, lists, text) open one at a time: opening one closes the others,
    // and a closed paint panel stops the brush
    private void closePanelsBut(int panel) {
        for (int id : new int[]{R.id.recyclerPaint, R.id.stickerPanel, R.id.listPanel, R.id.layoutText})
            if (id != panel)
                findViewById(id).setVisibility(View.GONE);
        // With no brush images, paint() returns false. The touch listener stays, but touches stop
        // stamping.
        if (panel != R.id.recyclerPaint)
            brushEffects.clear();
    }

    // Called from the media scanner's thread once the saved file is in the media store: opens the viewer on it
    @Override
    public void onScanFinished(final Activity activity, final String imgFilePath, boolean scanRecursive, final int requestCode) {
        // Views may only be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
                intent.putExtra("fromFrames", true);
                intent.putExtra("imgFilePath", imgFilePath);
                // A color resource id; the viewer resolves it itself.
                intent.putExtra("shareColor", R.color.color_theme);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    // The lists' and the shape tool's selected views are of this screen; a new editor starts with its photo anew
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameAdapter.Companion.setSelectedImage(null);
        FramesAdapter.Companion.setImageView(null);
        PaintAdapter.Companion.setImageView(null);
        ShapeAdapter.selection.setSelectedView(null);
        ShapeFragment.Companion.setSavedOverlayView(null);
    }

    public static final class Companion {
        private Companion() {
        }

        // The image being edited
        public final Bitmap getBitmap() {
            return PhotoMakingActivity.bitmap;
        }

        public final void setBitmap(Bitmap bitmap) {
            PhotoMakingActivity.bitmap = bitmap;
        }

        // Effects tool: the picture the effects apply to, the picture as it is now, the picture with the effect
        public final Bitmap getSourceBitmap() {
            return PhotoMakingActivity.sourceBitmap;
        }

        public final Bitmap getPreviewBitmap() {
            return PhotoMakingActivity.bitmap;
        }

        public final void setResultBitmap(Bitmap bitmap) {
            PhotoMakingActivity.resultBitmap = bitmap;
        }

        // Shape tool: the picture without the shape and its thumbnail, the editor's mask (all of the picture),
        // the chosen shape (its frame, its size) and whether the picture has it
        public final Bitmap getOriginalBitmap() {
            return PhotoMakingActivity.originalBitmap;
        }

        public final Bitmap getNoShapeBitmap() {
            return BitmapMasker.INSTANCE.scaleBitmap(PhotoMakingActivity.originalBitmap, 160);
        }

        public final Bitmap getMaskBitmap() {
            // Rebuilt on every opening of the shape tool, at the size of the picture the shape
            // cuts.
            return PhotoMakingActivity.maskBitmap;
        }

        public final void setShapeResult(Bitmap frame) {
            PhotoMakingActivity.shapeResult = frame;
        }

        public final Bitmap getShapeResult() {
            return PhotoMakingActivity.shapeResult;
        }

        public final void setShapeIndex(int index) {
            PhotoMakingActivity.shapeIndex = index;
        }

        public final void setShapeApplied(boolean applied) {
            PhotoMakingActivity.shapeApplied = applied;
        }
    }

    // Paint tool
    private final ArrayList<Bitmap> brushEffects = new ArrayList<>();
    /**
     * In bitmap pixels. It is where the last stamp went, and stroke distance is measured from it.
     */
    private PointF lastStamp;
    /**
     * Keeps counting across strokes, so a new stroke starts with the next effect image, not the
     * first.
     */
    private int stampCount;

    // The tool bar's paint button: opens or closes the brush list; after a pick, a finger drawn
    // across the photo stamps the brush's effect images along its path into the picture, until the list is closed
    private void onPaintTool() {
        RecyclerView recyclerPaint = (RecyclerView) findViewById(R.id.recyclerPaint);
        // A second press closes the list and stops the brush.
        if (recyclerPaint.getVisibility() == View.VISIBLE) {
            recyclerPaint.setVisibility(View.GONE);
            brushEffects.clear();
            return;
        }
        closePanelsBut(R.id.recyclerPaint);
        recyclerPaint.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPaint.setAdapter(new PaintAdapter(this, new PaintAdapter.PaintSelectedListener() {
            @Override
            public void onSelected(int position) {
                selectBrush(position);
            }
        }));
        recyclerPaint.setVisibility(View.VISIBLE);
        // Set on every opening, replacing the earlier listener.
        findViewById(R.id.imgPhoto).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return paint((ImageView) v, event);
            }
        });
    }

    // The picked brush's effect images, from the image loader's cache (the brush list fetches them); those not there
    // yet come in the background, and the pick is then made again, unless the list has been closed since
    private void selectBrush(final int position) {
        // A late download's rerun after the list was closed changes nothing.
        if (findViewById(R.id.recyclerPaint).getVisibility() != View.VISIBLE)
            return;
        // Rebuilt from scratch each time. Every rerun after a download adds the images cached by
        // then, so until all have come the brush cycles through fewer images.
        brushEffects.clear();
        for (String effect : DataUpdateManager.INSTANCE.getData().getBrushesDetails().get(position).getEffects()) {
            // The list is the picker and the boxed position the pick. A rerun only happens if no
            // other brush was picked since.
            Bitmap stamp = ImageUrlManager.instance.loadCached("http://frames-host.example/appManagement/" + effect, findViewById(R.id.recyclerPaint), position, () -> selectBrush(position));
            if (stamp != null)
                brushEffects.add(stamp);
        }
    }

    // Stamps the effect images, in turn, every half stamp along the finger's path; a stamp shows at its own size on screen
    private boolean paint(ImageView photo, MotionEvent event) {
        // Without a brush the touch is not consumed.
        if (brushEffects.isEmpty())
            return false;
        // A bitmap decoded from a stream is immutable, and a Canvas needs a mutable one. The copy
        // becomes the picture and is shown in its place.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            photo.setImageBitmap(bitmap);
        }
        Matrix toBitmap = new Matrix();
        // The inverse of the image matrix maps view points to bitmap pixels. That matrix applies
        // inside the padding, hence the padding is taken off first.
        photo.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX() - photo.getPaddingLeft(), event.getY() - photo.getPaddingTop()};
        toBitmap.mapPoints(point);
        // Bitmap pixels per screen pixel. For a 2000 px wide photo shown 1000 px wide, scale is 2,
        // so a 50 px effect covers 100 bitmap pixels and looks 50 px on screen.
        float scale = toBitmap.mapRadius(1f);
        Canvas canvas = new Canvas(bitmap);
        // A new stroke, or a move with no earlier stamp, stamps right under the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || lastStamp == null) {
            lastStamp = new PointF(point[0], point[1]);
            stamp(canvas, lastStamp.x, lastStamp.y, scale);
        } else {
            // Half the first effect's width, in bitmap pixels. A 50 px effect at scale 2 gives a
            // step of 50.
            float step = brushEffects.get(0).getWidth() * scale / 2;
            float dx = point[0] - lastStamp.x, dy = point[1] - lastStamp.y;
            float distance = (float) Math.hypot(dx, dy);
            // For a move of 130 with a step of 50: two stamps, at 50 and 100. lastStamp moves 100
            // along, and the remaining 30 counts toward the next move. A distance of 0 gives 0
            // steps, so nothing divides by it.
            int steps = (int) (distance / step);
            for (int i = 1; i <= steps; i++)
                stamp(canvas, lastStamp.x + dx * i * step / distance, lastStamp.y + dy * i * step / distance, scale);
            if (steps > 0)
                lastStamp.offset(dx * steps * step / distance, dy * steps * step / distance);
        }
        photo.invalidate();
        return true;
    }

    private void stamp(Canvas canvas, float x, float y, float scale) {
        // Effect images are taken in turn.
        Bitmap effect = brushEffects.get(stampCount++ % brushEffects.size());
        float halfWidth = effect.getWidth() * scale / 2, halfHeight = effect.getHeight() * scale / 2;
        // A null source rectangle draws the whole effect, scaled into the rectangle centred on the
        // point.
        canvas.drawBitmap(effect, null, new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), null);
    }

    // Adjust tool
    // A tool opens over the editor; Back (and the tool's Cancel) first closes the tool's open panel, then the tool.
    private void openTool(Fragment tool) {
        // Added over the whole content. The back stack entry lets Back or popBackStack remove it.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, tool).addToBackStack(null).commit();
    }

    private void closeTool() {
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(bitmap);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        Fragment tool = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A false from the tool means it used the press itself, so the tool stays open.
        if (tool instanceof AdjustFragment && !((AdjustFragment) tool).handleBackPress()
                || tool instanceof EffectFragment && !((EffectFragment) tool).handleBackPress()
                || tool instanceof ShapeFragment && !((ShapeFragment) tool).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void onAdjustTool() {
        openTool(AdjustFragment.companion.newInstance());
    }

    @Override
    public void onEffectSelected2(String message) {
        closeTool();
    }

    // Effects tool
    // An effect replaces the last one while the picture is as that effect left it; else it applies to the picture as it is.
    private static Bitmap sourceBitmap;
    private static Bitmap resultBitmap;

    private void onEffectTool() {
        // An identity check. Only while the picture is the very bitmap the last effect produced is
        // the old source kept, so that a new effect replaces the last one.
        if (bitmap != resultBitmap) {
            sourceBitmap = bitmap;
        }
        openTool(EffectFragment.Companion.newInstance());
    }

    @Override
    public void onEffectSelected(String effectName) {
        // The effect's result becomes the picture, and closeTool shows it.
        bitmap = resultBitmap;
        closeTool();
    }

    // Shape tool
    // The shape cuts the picture as it was before it, as long as nothing else changed the picture since.
    private static Bitmap originalBitmap;
    private static Bitmap maskBitmap;
    private static Bitmap shapeResult;
    private static Bitmap shapedBitmap;
    private static int shapeIndex;
    private static boolean shapeApplied;

    private void onShapeTool() {
        // Identity again. The pre-shape picture is kept only while the picture is still the shaped
        // result; otherwise the current picture becomes the base.
        if (!shapeApplied || bitmap != shapedBitmap) {
            originalBitmap = bitmap;
        }
        maskBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskBitmap.eraseColor(Color.WHITE);
        openTool(ShapeFragment.Companion.newInstance());
    }

    @Override
    public void onShapeConfirmed() {
        // Always cut from originalBitmap, so a new shape replaces the previous one instead of
        // cutting the cut picture.
        shapedBitmap = BitmapMasker.INSTANCE.applyMask(BitmapMasker.INSTANCE.applyShape(originalBitmap, shapeIndex), shapeResult);
        bitmap = shapedBitmap;
        closeTool();
    }

    @Override
    public void onShapeCleared() {
        // Clearing returns to the picture as it was before any shape.
        bitmap = originalBitmap;
        closeTool();
    }

    // Sticker tool
    // the tool bar's Stickers button: opens or closes the sticker panel (tabs of the data's sticker categories)
    private void onStickerTool() {
        View panel = findViewById(R.id.stickerPanel);
        // Toggled before closePanelsBut, which leaves the sticker panel as set here.
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        closePanelsBut(R.id.stickerPanel);
        // The sticker fragment is added once; later openings only show or hide it.
        if (getSupportFragmentManager().findFragmentById(R.id.stickerPanel) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.stickerPanel, new StickerFragment(this, DataUpdateManager.INSTANCE.getData().getNsCategory()))
                    .commit();
        }
    }

    // places the picked picture on the photo as a sticker (the image loader has it cached from the grid; else it
    // comes in the background, and is then placed)
    @Override
    public void onStickerSelected(final String path) {
        // Not tied to a picker. A sticker that comes late is placed even if other stickers were
        // picked since.
        Bitmap sticker = ImageUrlManager.instance.loadCached(path, () -> onStickerSelected(path));
        if (sticker != null) {
            ((StickerView) findViewById(R.id.stickerView)).addSticker(sticker);
        }
    }

    // on save: the stickers become part of the picture
    private void drawStickersIntoPicture() {
        StickerView stickerView = findViewById(R.id.stickerView);
        ImageView photo = findViewById(R.id.imgPhoto);
        // The photo's image matrix lets stickers placed in view coordinates land at the same spot
        // in the bitmap.
        bitmap = stickerView.drawStickers(bitmap, photo.getImageMatrix());
        // Removed once drawn in, so a later save does not draw them twice.
        stickerView.removeAllStickers();
        photo.setImageBitmap(bitmap);
    }

    // Frame, border, overlay, guardian and makeup tools
    // Each tool bar button opens its list above the tool bar (a second press closes it); a category opens its
    // items in the same list. A frame, border or overlay is drawn over the whole photo as it was when the tool
    // opened, or as another tool or a save left it since (a new pick replaces the last one); a guardian picture or
    // a makeup sticker goes on as a sticker.
    private static final String FRAMES_URL = "http://frames.example/appManagement/";
    private Bitmap pictureUnderLayer;
    private Bitmap layeredBitmap;
    private int openListTool;

    private void openList(View button, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(R.id.listPanel);
        // Only a second press of the same button closes the list. Another tool's button takes the
        // list over with its own adapter.
        if (list.getVisibility() == View.VISIBLE && openListTool == button.getId()) {
            list.setVisibility(View.GONE);
            return;
        }
        openListTool = button.getId();
        // Each opening takes the picture as it is now as the base under the layer.
        pictureUnderLayer = bitmap;
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showList(adapter);
        list.setVisibility(View.VISIBLE);
        closePanelsBut(R.id.listPanel);
    }

    private void showList(RecyclerView.Adapter adapter) {
        ((RecyclerView) findViewById(R.id.listPanel)).setAdapter(adapter);
    }

    // the layer is read from the image loader's cache; one not there yet is drawn once it has come
    private void drawLayer(final String url) {
        // The list is the picker and the URL the pick. A layer that comes late is drawn only if
        // nothing else was picked from the list since.
        Bitmap layer = ImageUrlManager.instance.loadCached(url, findViewById(R.id.listPanel), url, () -> drawLayer(url));
        if (layer == null) {
            return;
        }
        // While the picture is still the last layered result, the new layer goes on the same base
        // and replaces the old one. Otherwise something changed the picture, and that becomes the
        // base.
        if (bitmap != layeredBitmap)
            pictureUnderLayer = bitmap;
        // Drawn on a mutable copy, so the base stays untouched for the next pick.
        bitmap = layeredBitmap = pictureUnderLayer.copy(Bitmap.Config.ARGB_8888, true);
        // Stretched over the whole picture, with filtering when it is scaled.
        new Canvas(bitmap).drawBitmap(layer, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(bitmap);
    }

    private void onFrameTool(View v) {
        openList(v, new FrameAdapter(this, new FrameAdapter.BGSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                drawLayer(FRAMES_URL + DataUpdateManager.INSTANCE.getData().getFrDetails().get(index));
            }
        }));
    }

    private void onBorderTool(View v) {
        openList(v, new BorderAdapter(this, new BorderAdapter.OnBorderSelectedListener() {
            @Override
            public void onItemSelected(final int category) {
                // A category swaps the list's adapter in the same panel; its items replace the
                // categories.
                showList(new FramesAdapter(PhotoMakingActivity.this, category, new FramesAdapter.SubBorderSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        drawLayer("http://frames-host.example/appManagement/"
                                + DataUpdateManager.INSTANCE.getData().getBorderFramesDetails().get(category).getBorder().get(position));
                    }
                }));
            }
        }));
    }

    private void onOverlayTool(View v) {
        openList(v, new OverlayAdapter(this, new OverlayAdapter.OverlaySelectedListener() {
            @Override
            public void onOverlaySelected(final int category) {
                showList(new OverlayFramesAdapter(PhotoMakingActivity.this, category, new OverlayFramesAdapter.FrameSelectionListener() {
                    @Override
                    public void onSelected(int position) {
                        drawLayer(FRAMES_URL + DataUpdateManager.INSTANCE.getData().getOverlayDetails().get(category).getOverlays().get(position));
                    }
                }));
            }
        }));
    }

    private void onGuardianTool(View v) {
        openList(v, new GuardianAdapter(this, new GuardianAdapter.OverlaySelectionListener() {
            @Override
            public void onSelected(final int category) {
                showList(new SubOverlayAdapter(PhotoMakingActivity.this, category, new SubOverlayAdapter.SubOverlaySelectionListener() {
                    @Override
                    public void onSelected(int position) {
                        onStickerSelected(FRAMES_URL + DataUpdateManager.INSTANCE.getData().getMakeupgDetails().get(category).getGuardian().get(position));
                    }
                }));
            }
        }));
    }

    private void onMakeupTool(View v) {
        openList(v, new MakeupAdapter(this, new MakeupAdapter.MakeupSelectedListener() {
            @Override
            public void onMakeupSelected(final int dir) {
                showList(new MakeupCatAdapter(PhotoMakingActivity.this, dir, new MakeupCatAdapter.OnMakeupCatSelectedListener() {
                    @Override
                    public void onItemSelected(final int subFolder) {
                        showList(new SubMakeupAdapter(PhotoMakingActivity.this, dir, subFolder, new SubMakeupAdapter.OnSubMakeupSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                onStickerSelected("http://content-host.example/appManagement/" + DataUpdateManager.INSTANCE.getData()
                                        .getMakeupDetails().get(dir).getSubFolders().get(subFolder).getStickers().get(position));
                            }
                        }));
                    }
                }));
            }
        }));
    }

    // Text tool
    private Typeface textTypeface = Typeface.DEFAULT;
    private Bitmap textPattern;

    // The tool bar's text button: opens or closes the text panel. On first opening it asks for the
    // fonts to be synced from the server, and lists them (bundled, then downloaded) with the text patterns; the
    // typed text goes on the photo in the picked font, filled with the picked pattern
    private void onTextTool() {
        View layoutText = findViewById(R.id.layoutText);
        layoutText.setVisibility(layoutText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        closePanelsBut(R.id.layoutText);
        final RecyclerView recyclerFont = (RecyclerView) findViewById(R.id.recyclerFont);
        // The font and pattern lists are built on the first opening only; later presses just
        // toggle the panel.
        if (recyclerFont.getAdapter() != null)
            return;
        ArrayList<String> localFonts = new ArrayList<>();
        // "Default" comes first, then the bundled asset fonts. If the assets cannot be listed,
        // only it remains.
        localFonts.add("Default");
        try {
            Collections.addAll(localFonts, getAssets().list("typeface"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        final FontAdapter fontAdapter = new FontAdapter(this, localFonts);
        recyclerFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerFont.setAdapter(fontAdapter);
        recyclerFont.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerFont, new RecyclerItemTouchListener.ItemClickCallback() {
            // the font the list shows the picked row in
            @Override
            public void onItemClick(int position) {
                textTypeface = ((FontAdapter.FontViewHolder) recyclerFont.findViewHolderForAdapterPosition(position)).getTextView().getTypeface();
            }

            @Override
            public void onItemLongClick(int position) {
            }
        }));
        RecyclerView recyclerPattern = (RecyclerView) findViewById(R.id.recyclerPattern);
        recyclerPattern.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPattern.setAdapter(new PatternAdapter(this));
        recyclerPattern.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerPattern, new RecyclerItemTouchListener.ItemClickCallback() {
            // the pattern images of txtDetail, then those of txtcDetail, as PatternAdapter lists them
            @Override
            public void onItemClick(final int position) {
                ArrayList<String> patterns = new ArrayList<>(DataUpdateManager.INSTANCE.getData().getTxtDetails());
                patterns.addAll(DataUpdateManager.INSTANCE.getData().getTxtcDetails());
                // Null until the pattern is cached; the rerun sets it when it comes, if no other
                // pattern was picked since. Meanwhile text is drawn without a pattern.
                textPattern = ImageUrlManager.instance.loadCached("http://media-host.example/appManagement/" + patterns.get(position), recyclerPattern, position, () -> onItemClick(position));
            }

            @Override
            public void onItemLongClick(int position) {
            }
        }));
        DataUpdateManager.INSTANCE.connectivityAvailable(this, new DataCallback() {
            @Override
            public void onSuccess() {
                // Refreshed on failure too, so the list shows the bundled fonts plus any already
                // downloaded.
                fontAdapter.refresh();
            }

            @Override
            public void onFailure() {
                fontAdapter.refresh();
            }
        }, true, new ConnectivityChecker.ConnectivityListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoadFinished() {
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    // Draws the typed text in the picked font, filled with the picked pattern, and places it on the photo
    private void placeText() {
        String text = ((EditText) findViewById(R.id.edtText)).getText().toString();
        // Blank text places nothing and leaves the panel open.
        if (text.trim().isEmpty())
            return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(textTypeface);
        // 48 scaled by density: 48 dp in pixels.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        if (textPattern != null)
            paint.setShader(new BitmapShader(textPattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width comes from the measured text, height from top to bottom of the font metrics. For
        // top -50 and bottom 12, the height is 62 and the baseline sits at 50.
        Bitmap textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
        new Canvas(textBitmap).drawText(text, 0, -metrics.top, paint);
        ((StickerView) findViewById(R.id.stickerView)).addSticker(textBitmap);
        // Only the panel closes; the typed text stays for the next placing.
        findViewById(R.id.layoutText).setVisibility(View.GONE);
    }
}
