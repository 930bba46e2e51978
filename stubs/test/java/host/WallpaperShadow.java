// Host part, not app code: the system wallpaper. Robolectric 4.18's own shadow of WallpaperManager names
// SDK 36 classes (android.app.wallpaper.WallpaperDescription) that SDK 35 lacks, so WallpaperManager cannot
// load with it; this one takes its place and keeps the bitmap set as the wallpaper. robolectric.properties
// installs it for the start and the tests.
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperManager.class)
public class WallpaperShadow {
    private static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        // Ignores which: Android keeps system and lock wallpapers apart.
        wallpaper = fullImage;
        return 1;
    }

    /** The bitmap last set as the wallpaper, or null. */
    public static Bitmap getWallpaper() {
        return wallpaper;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
