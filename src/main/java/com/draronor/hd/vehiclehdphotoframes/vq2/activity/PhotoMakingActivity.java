package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.draronor.hd.vehiclehdphotoframes.apphub.StickerFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.core.management.MediaScanner;
import com.draronor.hd.vehiclehdphotoframes.sticker.StickerView;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// The photo editor: shows the cropped image it is started with ("resultURI") and saves it to the album.
// The tools work on the bitmap kept here, through the Companion.
public final class PhotoMakingActivity extends AppCompatActivity implements View.OnClickListener, MediaScanner.ScanListener, StickerFragment.StickerSelectedListener {
    public static final Companion Companion = new Companion();
    private static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_making);
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("resultURI")));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(bitmap);
        findViewById(R.id.imgSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgSave) {
            drawStickersIntoPicture();
            File file = FileStorage.INSTANCE.createImageFile(this);
            if (file == null)
                return;
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                return;
            }
            new MediaScanner(this, file, "image/jpeg", false, 104);
        }
    }

    // Called from the media scanner's thread once the saved file is in the media store: opens the viewer on it
    @Override
    public void onScanFinished(final Activity activity, final String imgFilePath, boolean scanRecursive, final int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
                intent.putExtra("fromFrames", true);
                intent.putExtra("imgFilePath", imgFilePath);
                intent.putExtra("shareColor", R.color.color_theme);
                activity.startActivityForResult(intent, requestCode);
            }
        });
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
    }

    // Sticker tool
    // the tool bar's Stickers button: opens or closes the sticker panel (tabs of the data's sticker categories)
    public void onStickerTool(View v) {
        View panel = findViewById(R.id.stickerPanel);
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.stickerPanel) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.stickerPanel, new StickerFragment(this, DataUpdateManager.INSTANCE.getData().getNsCategory()))
                    .commit();
        }
    }

    // places the picked picture on the photo as a sticker (the image loader has it cached from the grid)
    @Override
    public void onStickerSelected(String path) {
        Bitmap sticker = ImageLoader.getInstance().loadImageSync(path);
        if (sticker != null) {
            ((StickerView) findViewById(R.id.stickerView)).addSticker(sticker);
        }
    }

    // on save: the stickers become part of the picture
    private void drawStickersIntoPicture() {
        StickerView stickerView = findViewById(R.id.stickerView);
        ImageView photo = findViewById(R.id.imgPhoto);
        bitmap = stickerView.drawStickers(bitmap, photo.getImageMatrix());
        stickerView.removeAllStickers();
        photo.setImageBitmap(bitmap);
    }
}
