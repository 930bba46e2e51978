/*
 * Builds the sticker panel, a tab strip over a view pager with one page per sticker category.
 * onCreateView inflates the layout, bindViews finds the pager and tab strip and installs the tab
 * factory, then setupViewPager fills a StickerPagerAdapter with one StickerGridFragment per
 * category and links the strip to the pager. Each tab loads its category icon through the image
 * loader and shows the category name. listener, stickers and displayOptions must be set, by the
 * two-argument constructor or by onAttach, before onCreateView, because setupViewPager and
 * createTabView read them.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.network.model.NsCategory;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class StickerFragment extends Fragment {

    /**
     * Handed to every grid page; a null here is what tells onAttach that the panel came through
     * the no-arg constructor and must fetch its own data.
     */
    private StickerSelectedListener listener;
    /**
     * Index i gives both page i and tab i, so pages and tabs stay aligned only through this list's
     * order.
     */
    private ArrayList<NsCategory> stickers;
    private SmartTabLayout viewPagerTab;
    private ViewPager viewPager;
    /**
     * Tab icon options: no_image while loading, for an empty URI and on failure, with memory and
     * disk caching, EXIF orientation applied and 32-bit ARGB colour; onAttach builds the same
     * options on the no-arg path.
     */
    private DisplayImageOptions displayOptions;

    public StickerFragment() {
    }

    @SuppressLint("ValidFragment")
    public StickerFragment(StickerSelectedListener stickerSelectedListener, ArrayList<NsCategory> list_stickers) {
        // These checks throw before any field is set, so a null listener or list never reaches the
        // panel.
        Intrinsics.checkParameterIsNotNull(stickerSelectedListener, "stickerSelectedListener");
        Intrinsics.checkParameterIsNotNull(list_stickers, "list_stickers");
        listener = stickerSelectedListener;
        stickers = list_stickers;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    // The system re-creates the panel through the no-arg constructor: it then takes what the editor hands it,
    // the editor as listener and the data's sticker categories (none where the data is not loaded, as after the
    // process was ended)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the no-arg constructor leaves listener null, so a panel built with the two-argument
        // constructor keeps the list it was given.
        if (listener == null) {
            // The cast throws ClassCastException if the hosting context does not implement
            // StickerSelectedListener.
            listener = (StickerSelectedListener) context;
            ResourceConfig data = DataUpdateManager.INSTANCE.getData();
            stickers = data != null ? data.getNsCategory() : new ArrayList<NsCategory>();
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
    }

    /**
     * Builds the view for tab pos from custom_tab_icon: the icon loads asynchronously while the
     * tab's own progress bar shows, and the text is the category name. pos indexes stickers
     * directly, so it must lie in 0 to stickers.size() - 1.
     */
    private final View createTabView(ViewGroup container, int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        ImageView icon = view.findViewById(R.id.imageView);
        ProgressBar progress = view.findViewById(R.id.progressBar);
        TextView text = view.findViewById(R.id.textView);
        // Plain concatenation with no separator or encoding: a category image name of "a.png" is
        // appended to the fixed server prefix exactly as stored.
        String icon_url = "http://stickers.example/appManagement/" + stickers.get(pos).getNsCatImg();
        ImageLoader.getInstance().displayImage(icon_url, icon, displayOptions,
                new ProgressImageListener(progress),
                NoOpProgressListener.instance);
        Intrinsics.checkExpressionValueIsNotNull(text, "text");
        text.setText((CharSequence)stickers.get(pos).getNsCat());
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    /**
     * The adapter is filled before setAdapter, and setViewPager follows it so the strip can read
     * the pages from the pager's adapter; an empty category list gives a pager with no pages and a
     * strip with no tabs.
     */
    private final void setupViewPager() {
        FragmentManager manager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "childFragmentManager");
        StickerPagerAdapter adapter = new StickerPagerAdapter(manager);
        for(int i = 0; i < stickers.size(); i++) {
            Fragment page = createPageFragment(i);
            // Every page gets the same title; the tab views come from createTabView and do not
            // read it.
            String title ="EmojiSubFrg";

            adapter.addFragment(page, title);
        }
        viewPager.setAdapter((PagerAdapter)adapter);
        viewPagerTab.setViewPager(viewPager);
    }

    /**
     * The strip is looked up only after demo_custom_tab_icons has been added to the tab frame, so
     * a strip that is part of that added layout is found too.
     */
    private final void bindViews(View view) {
        FrameLayout tab = view.findViewById(R.id.tab);
        LayoutInflater lay = LayoutInflater.from(getContext());
        tab.addView(lay.inflate(R.layout.demo_custom_tab_icons, tab, false));
        View v = view.findViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(v, "view.findViewById(R.id.viewpager)");
        viewPager = (ViewPager)v;
        v = view.findViewById(R.id.viewpager_tab);
        Intrinsics.checkExpressionValueIsNotNull(v, "view.findViewById(R.id.viewpager_tab)");
        viewPagerTab = (SmartTabLayout)v;
        // The provider ignores the adapter argument and builds each tab from stickers by position
        // alone.
        viewPagerTab.setCustomTabView((SmartTabLayout.TabProvider)(new SmartTabLayout.TabProvider() {
            @Override
            public final View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                Intrinsics.checkExpressionValueIsNotNull(container, "container");
                return StickerFragment.this.createTabView(container, position);
            }
        }));
        // Registers the empty listener, so page changes trigger nothing further in this panel.
        viewPagerTab.setOnPageChangeListener((ViewPager.OnPageChangeListener)(new NoOpPageChangeListener()));
    }

    /**
     * Wraps category pos in a grid page that shares this panel's listener; only pos 0 is flagged
     * as the first page, so pos 0 gives true and every other pos gives false.
     */
    private final Fragment createPageFragment(int pos) {
        boolean firstpage = pos == 0 ? true:false;
        StickerSelectedListener selectedListener = listener;
        Object item = stickers.get(pos);
        Intrinsics.checkExpressionValueIsNotNull(item, "listStickers!![pos]");
        NsCategory category = (NsCategory)item;
        return (Fragment) (new StickerGridFragment(selectedListener, category, firstpage) );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // bindViews must run first, because setupViewPager uses the viewPager and viewPagerTab
        // fields it assigns.
        bindViews(view);
        setupViewPager();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Declares that this panel takes part in the options menu, so the host delivers its menu
        // callbacks to it.
        this.setHasOptionsMenu(true);
    }
    private HashMap viewCache;


    public void clearCache() {
        if ( viewCache!= null) {
            viewCache.clear();;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Keeps two parallel lists that addFragment appends together, so index i in each refers to the
     * same page and getCount is the number of pages added.
     */
    public static final class StickerPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments;
        private final ArrayList<String> titles;

        @Override
        public Fragment getItem(int position) {
            // position comes from the pager and lies in 0 to getCount() - 1.
            Object fragment = fragments.get(position);
            Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragmentList[position]");
            return (Fragment)fragment;
        }
        /**
         * Both lists start empty; pages are added with addFragment before the adapter is set on
         * the pager.
         */
        public StickerPagerAdapter(FragmentManager manager) {
            super(manager);
            this.fragments = new ArrayList();
            this.titles = new ArrayList();
            Intrinsics.checkParameterIsNotNull(manager, "manager");
        }
        public final void addFragment(Fragment fragment, String title) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence)this.titles.get(position);
        }
    }

    /**
     * Receives the full URL of the tapped sticker; in the shown code the hosting context or
     * activity implements it.
     */
    public interface StickerSelectedListener {
        void onStickerSelected(String path);
    }
}
