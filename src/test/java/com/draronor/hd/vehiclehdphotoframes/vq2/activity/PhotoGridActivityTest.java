/*
 * Robolectric tests of the album screen, PhotoGridActivity. Before each test, external storage is
 * marked mounted, a MediaStoreProvider is registered and the album folder is resolved from
 * MyApplication.appTitle. save() writes JPEGs of a chosen width and modification time and asks the
 * provider to scan them. open() builds the activity and returns once it shows either a list or the
 * empty panel. The tests work through tile views, toolbar menus, edit mode, confirm dialogs
 * answered by confirm(), and hand-offs to the viewer and the cropper via receiveResult().
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.draronor.hd.vehiclehdphotoframes.adsmanager.MyApplication;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import host.MediaStoreProvider;
import host.WallpaperShadow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridActivityTest {
    private MediaStoreProvider mediaStore;
    private File folder;

    @Before
    public void albumFolder() {
        // The mounted state is set before the folder is resolved and before any file is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mediaStore = MediaStoreProvider.register();
        folder = FileStorage.INSTANCE.getFolder(RuntimeEnvironment.getApplication(), MyApplication.appTitle);
    }

    /** Saves a JPEG (width px wide) into folder, taken at the given time, and has the media store scan it. */
    private File save(File folder, String name, int width, long taken) throws Exception {
        // mkdirs lets the same helper write to the sibling "Other" folder and to the cache dir.
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Height is fixed at 40, while width varies so that pictures differ in size; the
            // wallpaper check reads the width back as 300.
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The modification time is what the album orders by and shows as the date: the tile with
        // the larger value comes first, and its date text is formatted from that value.
        file.setLastModified(taken);
        mediaStore.call("scan_file", file.getAbsolutePath(), null);
        return file;
    }


    /** Opens the album and waits until it has listed the pictures (or shows the empty panel). */
    private static PhotoGridActivity open() throws Exception {
        PhotoGridActivity album = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
        RecyclerView list = album.findViewById(R.id.image_recyclerview);
        // The condition holds for both outcomes, so the same helper serves full and empty albums.
        AppRun.waitUntil(() -> list.getAdapter() != null || album.findViewById(R.id.relNoImage).getVisibility() == View.VISIBLE);
        return album;
    }

    private static PhotoGridActivity.AlbumAdapter.AlbumViewHolder tile(PhotoGridActivity album, int position) {
        RecyclerView list = album.findViewById(R.id.image_recyclerview);
        // This returns null for a position that isn't laid out.
        return (PhotoGridActivity.AlbumAdapter.AlbumViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The main looper is idled before the click so the dialog is showing and its buttons exist,
     * and idled after so the button's work runs before the test checks files. button is a
     * DialogInterface.BUTTON_* constant.
     */
    private static void confirm(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(PhotoGridActivity album) {
        // This counts adapter items rather than laid-out children, so off-screen rows count too.
        return ((RecyclerView) album.findViewById(R.id.image_recyclerview)).getAdapter().getItemCount();
    }

    private static boolean emptyPanel(PhotoGridActivity album) {
        // The list must be GONE as well as the panel VISIBLE, so a panel shown over a list still
        // in view doesn't pass.
        return album.findViewById(R.id.relNoImage).getVisibility() == View.VISIBLE
                && album.findViewById(R.id.image_recyclerview).getVisibility() == View.GONE;
    }

    @Test
    public void listsTheAlbumNewestFirstAndOpensTheViewerWhichDeletesAndReportsTheAlbumEmpty() throws Exception {
        File older = save(folder, "20240101_100000", 300, 1_704_103_200_000L);
        File newer = save(folder, "20240301_100000", 600, 1_709_287_200_000L);
        // This picture has the largest time of the three but lies in a sibling folder, so a count
        // of 2 shows that only the album folder is listed.
        save(new File(folder.getParentFile(), "Other"), "20240401_100000", 300, 1_711_965_600_000L);
        PhotoGridActivity album = open();

        // only the album folder's pictures, newest first, each with its title, date and size
        assertEquals(2, count(album));
        // Position 0 is the newer, 600-pixel-wide file, which has the larger time.
        PhotoGridActivity.AlbumAdapter.AlbumViewHolder first = tile(album, 0);
        assertEquals("20240301_100000", first.getTitleView().getText().toString());
        assertEquals(DateFormat.getDateInstance().format(1_709_287_200_000L), first.getDateView().getText().toString());
        // The size text is formatSize of the file length cast to int.
        assertEquals(FileStorage.INSTANCE.formatSize((int) newer.length()), first.getSizeView().getText().toString());
        assertEquals("20240101_100000", tile(album, 1).getTitleView().getText().toString());

        // a tap opens the viewer on the album at that picture
        tile(album, 1).getViewClick().performClick();
        // Request code 103 is expected for the viewer, and the viewer later returns 103 as its
        // result code.
        ShadowActivity.IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(ImageViewActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(103, opened.requestCode);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, opened.intent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        // Tapping position 1 opens the viewer on the whole album at page 1.
        assertEquals(1, pages.getCurrentItem());

        // deleting in the viewer empties the album: the viewer closes with 103 and the album shows its empty panel
        viewer.findViewById(R.id.imgDelete).performClick();
        assertFalse(older.exists());
        // The album's count drops to 1 while the viewer is still open, before any result is handed
        // back.
        assertEquals(1, count(album));
        viewer.findViewById(R.id.imgDelete).performClick();
        assertFalse(newer.exists());
        // Deleting the last picture finishes the viewer with result 103.
        assertTrue(viewer.isFinishing());
        assertEquals(103, shadowOf(viewer).getResultCode());
        // The result is passed back with null data; the album must then show its empty panel.
        shadowOf(album).receiveResult(opened.intent, shadowOf(viewer).getResultCode(), null);
        assertTrue(emptyPanel(album));
    }

    @Test
    public void aPicturesMenuSetsItAsWallpaperSharesItAndDeletesItAfterTheConfirm() throws Exception {
        File kept = save(folder, "20240101_100000", 300, 1_704_103_200_000L);
        File deleted = save(folder, "20240301_100000", 300, 1_709_287_200_000L);
        PhotoGridActivity album = open();
        // Position 1 is the older picture, which the wallpaper and share actions use and which
        // must survive the delete.
        Toolbar keptMenu = tile(album, 1).getToolbar();

        keptMenu.getMenu().performIdentifierAction(R.id.action_set_wallpaper, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // WallpaperShadow holds the bitmap that was set; its width of 300 matches the saved
        // picture.
        assertEquals(300, WallpaperShadow.getWallpaper().getWidth());
        assertEquals(album.getString(R.string.set_wall_msg), ShadowToast.getTextOfLatestToast());

        keptMenu.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(kept), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // "CANCEL" keeps the picture; "DELETE" removes it from the disk and the list, and has the media store rescan it
        tile(album, 0).getToolbar().getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(deleted.exists());
        tile(album, 0).getToolbar().getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The list drops the row after the confirm click returns, so the test waits for the count
        // rather than asserting at once.
        AppRun.waitUntil(() -> count(album) == 1);
        assertFalse(deleted.exists());
        // After the delete, the media scanner was given the deleted path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(deleted.getAbsolutePath()));
        assertEquals("20240101_100000", tile(album, 0).getTitleView().getText().toString());
    }

    private static void tap(RecyclerView list, int position) {
        // The tap goes through the RecyclerView's own touch handling instead of a child's
        // performClick, with DOWN and UP at the same point and time, and the looper is idled to
        // run what they post.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 4f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editModeSelectsSomeOrAllPicturesAndDeletesThem() throws Exception {
        File a = save(folder, "20240101_100000", 300, 1_704_103_200_000L);
        File b = save(folder, "20240201_100000", 300, 1_706_781_600_000L);
        File c = save(folder, "20240301_100000", 300, 1_709_287_200_000L);
        PhotoGridActivity album = open();
        RecyclerView list = album.findViewById(R.id.image_recyclerview);
        View delete = album.findViewById(R.id.imgDelete);

        // edit: a tap selects the picture (and opens no viewer)
        shadowOf(album).clickMenuItem(R.id.action_edit);
        // Position 1 is b, the picture with the middle time.
        tap(list, 1);
        assertNull(shadowOf(album).getNextStartedActivity());
        // In edit mode the title reads selected over total, with a space at each end: one of three
        // here.
        assertEquals(" 1 / 3 ", album.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil(() -> count(album) == 2);
        assertFalse(b.exists());
        // After the delete, edit mode ends: the title returns to "Albums" and the delete button is
        // hidden again.
        assertEquals("Albums", album.getSupportActionBar().getTitle());
        assertEquals(View.GONE, delete.getVisibility());

        // edit, all: every picture goes; the empty panel shows
        shadowOf(album).clickMenuItem(R.id.action_edit);
        // The all action selects every remaining picture, two of two.
        shadowOf(album).clickMenuItem(R.id.action_all);
        assertEquals(" 2 / 2 ", album.getSupportActionBar().getTitle());
        delete.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil(() -> emptyPanel(album));
        assertFalse(a.exists());
        assertFalse(c.exists());
    }

    @Test
    public void theEmptyPanelAsksForStorageThenPicksCropsAndOpensTheEditor() throws Exception {
        // No picture was saved, so open() returns on the empty panel.
        PhotoGridActivity album = open();
        assertTrue(emptyPanel(album));
        View panel = album.findViewById(R.id.relNoImage);

        panel.performClick();
        // Without permission, the first tap only requests READ_EXTERNAL_STORAGE; Robolectric
        // records the request screen as a started activity, which is drained on the next line.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(album).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(album).getNextStartedActivity(); // the system's permission screen

        // granted: the next tap opens the system picker; the picked photo goes on to the cropper
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        panel.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The photo is saved with time 0 in the cache dir, outside the album folder.
        File photo = save(album.getCacheDir(), "photo", 200, 0);
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(album).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);

        // Unlike the home screen, the album starts the editor with a plain start, not for a
        // result, and then finishes itself.
        Intent editor = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoMakingActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(new File(Uri.parse(editor.getStringExtra("resultURI")).getPath()).length() > 0);
        assertTrue(album.isFinishing());
    }
}
