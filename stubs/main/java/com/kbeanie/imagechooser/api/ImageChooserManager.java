// Stand-in for kbeanie's image-chooser library (com.kbeanie.imagechooser.api, which no registry serves).
// choose() starts the system's picker (type 291) or camera capture into a new file (type 294) for a result
// under the type's number; submit() then copies the picked image into the chooser's folder
// (<external storage>/bichooser), or takes the captured file, and hands the listener a ChosenImage
// naming that file, or onError. Where the chooser was made with shouldCreateThumbnails, it also writes a
// thumbnail beside the file (a half-size JPEG copy) and names it; else the chosen image has no thumbnail.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private static final int REQUEST_PICK_PICTURE = 291;
    private static final int REQUEST_CAPTURE_PICTURE = 294;
    private static final String FOLDER_NAME = "bichooser";

    private final Activity activity;
    private final Fragment fragment;
    private final int type;
    private final boolean shouldCreateThumbnails;
    private ImageChooserListener listener;
    private String filePathOriginal;

    public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.fragment = null;
        this.type = type;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        this.activity = null;
        this.fragment = fragment;
        this.type = type;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Takes back the capture path that choose() returned, after the host was recreated. */
    public void reinitialize(String path) {
        filePathOriginal = path;
    }

    /** Deletes the files that earlier choices left in the chooser's folder. */
    public void clearOldFiles() {
        File[] files = folder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Starts the picker or the camera; returns the file the camera is to write, or null for the picker. */
    public String choose() throws Exception {
        if (listener == null) {
            throw new IllegalArgumentException("ImageChooserListener cannot be null. Forgot to set ImageChooserListener???");
        }
        if (type == REQUEST_PICK_PICTURE) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            start(intent);
            return null;
        }
        if (type == REQUEST_CAPTURE_PICTURE) {
            File folder = folder();
            folder.mkdirs();
            filePathOriginal = new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathOriginal)));
            start(intent);
            return filePathOriginal;
        }
        throw new IllegalArgumentException("Cannot choose an image for type: " + type);
    }

    /** Takes the result of the picker or the camera (requestCode = the type) and tells the listener. */
    public void submit(int requestCode, Intent data) {
        // Here the copy and the listener call finish before submit returns; the library does this
        // work on a background thread.
        if (requestCode != type) {
            listener.onError("onActivityResult requestCode is different from the type the chooser was initialized with.");
            return;
        }
        if (type == REQUEST_PICK_PICTURE) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                listener.onError("Image Uri was null!");
                return;
            }
            try {
                filePathOriginal = copy(uri);
            } catch (IOException e) {
                listener.onError(e.toString());
                return;
            }
        }
        if (filePathOriginal == null || !new File(filePathOriginal).isFile()) {
            listener.onError("No image was written to " + filePathOriginal);
            return;
        }
        listener.onImageChosen(new ChosenImage(filePathOriginal, shouldCreateThumbnails ? thumbnail(filePathOriginal) : null));
    }

    /** Writes a half-size JPEG copy of the image beside it; its path, or null where the image can't be read. */
    private static String thumbnail(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) {
            return null;
        }
        File file = new File(path + "_thumb.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 2), Math.max(1, image.getHeight() / 2), true)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private String copy(Uri uri) throws IOException {
        Context context = context();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        File folder = folder();
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + "." + (extension == null || extension.isEmpty() ? "jpg" : extension));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }

    private void start(Intent intent) {
        if (activity != null) {
            activity.startActivityForResult(intent, type);
        } else {
            fragment.startActivityForResult(intent, type);
        }
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
    }
}
