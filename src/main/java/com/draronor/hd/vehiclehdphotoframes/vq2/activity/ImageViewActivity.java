package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.draronor.hd.vehiclehdphotoframes.core.management.ExtendedViewPager;
import com.draronor.hd.vehiclehdphotoframes.network.model.ValueHolder;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.TouchImageView;

import java.io.File;
import java.util.ArrayList;

// The viewer: pages through saved images (zoomable) and shares the one shown.
// From the shape makers and the editor ("fromFrames"): the one file "imgFilePath", its share button in "shareColor".
public final class ImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<ValueHolder> images;
    private ExtendedViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("fromFrames", false)) {
            ValueHolder image = new ValueHolder();
            image.setFirstString(intent.getStringExtra("imgFilePath"));
            images = new ArrayList<>();
            images.add(image);
        }
        viewPager = (ExtendedViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(intent.getIntExtra("mPosition", 0));
        View imgShare = findViewById(R.id.imgShare);
        imgShare.setBackgroundColor(ContextCompat.getColor(this, intent.getIntExtra("shareColor", R.color.color_theme)));
        imgShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgShare) {
            File file = new File(images.get(viewPager.getCurrentItem()).getFirstString());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, "Share Via"));
        }
    }

    // One zoomable page per image
    private final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            Glide.with(ImageViewActivity.this).load(new File(images.get(position).getFirstString())).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
