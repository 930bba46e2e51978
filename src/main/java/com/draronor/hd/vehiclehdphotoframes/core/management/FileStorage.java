/*
 * Resolves the app's storage locations and writes text to them: fixed files such as updateVCheck
 * and updateData under the app's internal files directory, a typefaces folder there, and picture
 * folders in the shared Pictures directory when external storage is mounted, or in internal
 * storage otherwise. ensureDirectory creates folders on demand and gives an empty path on failure.
 * saveResponse writes strings as UTF-8, and formatSize turns a byte count into a KB or MB label.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.draronor.hd.vehiclehdphotoframes.adsmanager.MyApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileStorage {
    public static final FileStorage INSTANCE = new FileStorage();

    private FileStorage() {
    }

    /**
     * Returns the absolute path once the folder exists or mkdirs creates it, else an empty string,
     * which callers wrap in a File with an empty path.
     */
    private String ensureDirectory(File paramFile) {
        if ((paramFile.exists()) || (paramFile.mkdirs())) {
            String str = paramFile.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(str, "folderPath.absolutePath");
            return str;
        }
        return "";
    }

    private String getPicturesFolder(String paramString) {
        return ensureDirectory(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paramString));
    }

    private boolean isExternalStorageMounted() {
        // mounted is the state string Environment reports when external storage can be read and
        // written.
        return Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted");
    }

    /**
     * With a null context or files directory the parent is null, so the result is a relative path
     * made of just the folder name.
     */
    private String getInternalFolder(Context paramContext, String paramString) {
        String str;
        File filesDir;
        if (paramContext == null || (filesDir = paramContext.getFilesDir()) == null) {
            str = null;
        } else
            str = filesDir.getPath();
        return ensureDirectory(new File(str, paramString));
    }

    private String getFilesDirPath(Context paramContext) {
        File localFile = paramContext.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(localFile, "context.filesDir");
        String str = localFile.getPath();
        Intrinsics.checkExpressionValueIsNotNull(str, "context.filesDir.path");
        return str;
    }

    /**
     * External Pictures is used only when storage reports mounted; otherwise the folder goes under
     * the app's internal files directory.
     */
    public final File getFolder(Context paramContext, String paramString) {
        Intrinsics.checkParameterIsNotNull(paramContext, "context");
        Intrinsics.checkParameterIsNotNull(paramString, "folderName");
        if (isExternalStorageMounted())
            return new File(getPicturesFolder(paramString));
        return new File(getInternalFolder(paramContext, paramString));
    }

    /**
     * Whole kilobytes come from integer division, then megabytes from those: 3,500,000 gives 3417
     * KB and 3.34 MB. Exactly 1,048,576 gives 1.0 MB, which is not above 1, so the result is
     * 1024.00 KB.
     */
    public final String formatSize(int paramInt) {
        int i = paramInt / 1024;
        double d = i / 1024.0D;
        DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
        if (d > 1.0D)
            return localDecimalFormat.format(d) + " MB";
        return localDecimalFormat.format(i) + " KB";
    }

    /**
     * Overwrites the file with the string's UTF-8 bytes; open and write errors are printed and
     * swallowed, so callers get no sign of failure.
     */
    public final void saveResponse(File paramFile, String paramString) {
        Intrinsics.checkParameterIsNotNull(paramFile, "file");
        Intrinsics.checkParameterIsNotNull(paramString, "response");
        FileOutputStream localFileOutputStream = null;
        try {
            localFileOutputStream = new FileOutputStream(paramFile);
            String str = paramString;
            Charset localCharset = Charsets.UTF_8;
            byte[] paramFile1 = str.getBytes(localCharset);
            Intrinsics.checkExpressionValueIsNotNull(paramFile1, "(this as java.lang.String).getBytes(charset)");
            localFileOutputStream.write(paramFile1);
            localFileOutputStream.close();
            return;
        } catch (FileNotFoundException paramFile1) {
            paramFile1.printStackTrace();
            return;
        } catch (IOException paramFile1) {
            paramFile1.printStackTrace();
        } finally {
            try {
                if (localFileOutputStream != null)
                    localFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * DataUpdateManager uses the existence of this file to tell a first launch from a later one.
     */
    public final File getUpdateCheckFile(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new File(getFilesDirPath(context), "updateVCheck");
    }

    /**
     * Holds the raw server JSON that fetchData parses when no update is required.
     */
    public final File getUpdateDataFile(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new File(getFilesDirPath(context), "updateData");
    }

    public final File getTypefacesDir(Context context) {
        return new File(getInternalFolder(context, "typefaces"));
    }

    public final File getHomeAdDataFile(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new File(getFilesDirPath(context), "HomeAdData");
    }

    public final File getStoreAdDataFile(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new File(getFilesDirPath(context), "StoreAdData");
    }

    /**
     * Builds, without creating it, a .jpg path named from the current time in yyyyMMdd_HHmmss form
     * inside the MyApplication.appTitle folder; two calls within the same second get the same
     * name.
     */
    public final File createImageFile(Context paramContext) {
        Intrinsics.checkParameterIsNotNull(paramContext, "context");
        FileStorage localFileStorage = INSTANCE;
        Context localObject = paramContext.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(localObject, "context.applicationContext");
        String localObject1 = MyApplication.appTitle;
        Intrinsics.checkExpressionValueIsNotNull(localObject1, "folderName");
        File localFile = localFileStorage.getFolder(localObject, localObject1);
        String str = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imagePath = localFile.getAbsolutePath() + File.separator + str + ".jpg";
        if (TextUtils.isEmpty(imagePath))
            return null;
        return new File(imagePath);
    }
}
