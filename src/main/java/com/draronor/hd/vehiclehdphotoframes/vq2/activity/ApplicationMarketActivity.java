/*
 * Shows a tabbed catalogue of apps loaded from JSON, and shows an interstitial ad when the user
 * leaves. onCreate sets up the toolbar, buttons and ad. When online it requests the catalogue
 * through Retrofit; when offline it reads the last saved response from a file. Both paths parse
 * with Gson into the static appsHub and call setupViewPager, and fall back to showNoData when
 * nothing usable comes out. A network response that parses without throwing is written to that
 * same file, so it becomes the offline copy later. Back and the home icon show a loaded
 * interstitial first and finish when it closes.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.draronor.hd.vehiclehdphotoframes.adsmanager.InterstitialAdManager;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.apphub.AppHubFragment;
import com.draronor.hd.vehiclehdphotoframes.apphub.HomeFragment;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.core.management.StoreNavigator;
import com.draronor.hd.vehiclehdphotoframes.network.ApiService;
import com.draronor.hd.vehiclehdphotoframes.network.RetrofitClient;
import com.draronor.hd.vehiclehdphotoframes.network.model.AppsHubResponse;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class ApplicationMarketActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Last parsed catalogue, shared statically and reachable through Companion; each network or
     * file load overwrites it, and it is null when the JSON parses to nothing.
     */
    static AppsHubResponse appsHub;
    /**
     * Maps view ids to views for findCachedView; created on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Tab total built up by setupViewPager, one per non-empty fixed list plus one per category;
     * the fragment loop indexes fragmentTitles up to this count, so the two must stay in step.
     */
    private int tabCount;
    /**
     * Tab titles in display order, appended alongside each tabCount increase.
     */
    private final ArrayList<String> fragmentTitles = new ArrayList<>();
    /**
     * Interstitial that starts loading in onCreate and is shown or reloaded on back.
     */
    private InterstitialAd interstitialAd;
    public static final Companion Companion = new Companion();

    /**
     * Adds a Home, Top or New title for each of those lists that is non-null and non-empty, then
     * one title per category name, and creates one fragment per title. Example: Top empty, Home
     * and New filled, two categories gives titles Home, New, cat1, cat2, so tabCount is 4 and
     * malls is 2. Each fragment receives its index, its title and malls, the count of fixed tabs
     * ahead of the categories. With zero tabs the no-data state is shown instead.
     */
    final void setupViewPager(ViewPager viewPager) {
        // number of fixed tabs (Home, Top, New) placed before the category tabs
        int malls = 0;
        if (appsHub != null) {
            if (appsHub.getHomeApps() != null) {
                ArrayList<AppsHubResponse.AppItem> curCatData = appsHub.getHomeApps();
                if (curCatData.size() != 0) {
                    this.fragmentTitles.add("Home");
                    ++tabCount;
                }
            }

            if (appsHub.getTopApps() != null) {
                ArrayList<AppsHubResponse.AppItem> curCatData = appsHub.getTopApps();
                if (curCatData.size() != 0) {
                    this.fragmentTitles.add("Top");
                    ++tabCount;
                }
            }

            if (appsHub.getNewApps() != null) {
                ArrayList<AppsHubResponse.AppItem> curCatData = appsHub.getNewApps();
                if (curCatData.size() != 0) {
                    this.fragmentTitles.add("New");
                    ++tabCount;
                }
            }

            // Taken after the fixed tabs and before the categories, so malls is also the index of
            // the first category tab.
            malls = tabCount;
            if (appsHub.getCategoryDetails() != null) {
                ArrayList<AppsHubResponse.CategoryItem> categoryDetails = appsHub.getCategoryDetails();
                if (categoryDetails.size() != 0) {
                    // Kotlin's until is half-open, so the range covers indices 0 to size minus
                    // one, one per category.
                    IntRange range = RangesKt.until(0, appsHub.getCategoryDetails().size());
                    Collection<String> titleCollection = this.fragmentTitles;
                    Iterator<Integer> iterator = range.iterator();

                    while (iterator.hasNext()) {
                        int index = ((IntIterator) iterator).nextInt();
                        String catName = appsHub.getCategoryDetails().get(index).getCatName();
                        titleCollection.add(catName);
                    }

                    // Adds the full category count at once, matching the titles appended in the
                    // loop above.
                    tabCount += appsHub.getCategoryDetails().size();
                }
            }
        }

        if (tabCount != 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentAdapter adapter = new FragmentAdapter(fragmentManager);
            int i = 0;

            // Titles are read by index here, so this relies on fragmentTitles holding at least
            // tabCount entries.
            for (int count = tabCount; i < count; ++i) {
                AppHubFragment.Companion fragmentFactory = AppHubFragment.Companion;
                Fragment fragment = (Fragment) fragmentFactory.newInstance(i, fragmentTitles.get(i), malls);
                adapter.addFragment(fragment, fragmentTitles.get(i));
            }

            viewPager.setAdapter(adapter);
            ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
            // 8 is View.GONE; once tabs exist, the spinner and the no-data text are removed from
            // the layout.
            progressBar.setVisibility(8);
            TextView textNoData = (TextView) this.findCachedView(R.id.textNoData);
            textNoData.setVisibility(8);
        } else {
            this.showNoData();
        }

    }

    /**
     * Fallback used when offline or when the network path fails. It reads the saved response line
     * by line, parses it with Gson into appsHub and builds the tabs. It shows no data when the
     * file is missing or unreadable, or when the JSON parses to null.
     */
    final void loadCachedApps() {
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(FileStorage.INSTANCE.getStoreAdDataFile(this)));
            StringBuilder builder = new StringBuilder();

            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }

                builder.append(line);
                // Line breaks stripped by readLine are put back, so Gson sees the same text that
                // was saved.
                builder.append("\n");
            }

            String jsonResponse = builder.toString();
            appsHub = new Gson().fromJson(jsonResponse, AppsHubResponse.class);
            if (appsHub != null) {
                this.setupViewPager((ViewPager) this.findCachedView(R.id.viewpagerApps));
            } else {
                this.showNoData();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.showNoData();
        } catch (IOException e) {
            e.printStackTrace();
            this.showNoData();
        } finally {
            // Closing in finally releases the reader on success and on error; the null check
            // covers a failure while opening the file.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Error state: hides the spinner, tabs and pager and shows the message (0 is View.VISIBLE, 8
     * is View.GONE).
     */
    final void showNoData() {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        progressBar.setVisibility(8);
        TextView textNoData = (TextView) this.findCachedView(R.id.textNoData);
        textNoData.setVisibility(0);
        TabLayout tabLayout = (TabLayout) this.findCachedView(R.id.tabViewPagerApps);
        tabLayout.setVisibility(8);
        ViewPager viewPager = (ViewPager) this.findCachedView(R.id.viewpagerApps);
        viewPager.setVisibility(8);
    }

    // looks a view up once and keeps it for later calls
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        // A null result is stored too, but get then returns null again, so an id with no view is
        // looked up afresh on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * The listener is attached before the loaded check, so it is in place whenever show runs. If
     * the ad has loaded, it is shown and finish is left to the listener on dismiss or error.
     * Otherwise a new load is requested and the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        InterstitialAd interstitial = interstitialAd;
        if (interstitial != null) {
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    ApplicationMarketActivity.this.finish();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    ApplicationMarketActivity.this.finish();
                }
            });
        }

        interstitial = interstitialAd;
        if (interstitial.isAdLoaded()) {
            interstitial = interstitialAd;
            if (interstitial != null) {
                interstitial.show();
            }
            // the listener finishes once the ad is dismissed
            return;
        } else {
            // No ad is ready: a reload is requested, then control falls through to finish.
            interstitial = interstitialAd;
            if (interstitial != null) {
                interstitial.loadAd();
            }
        }

        this.finish();
    }

    /**
     * The home icon reuses onBackPressed, so it goes through the same ad path; the like icon
     * passes this app's package name to StoreNavigator.openAppPage.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_home:
                this.onBackPressed();
                break;
            case R.id.img_likeApp:
                StoreNavigator.Companion storeNavigator = StoreNavigator.INSTANCE;
                String packageName = this.getPackageName();
                storeNavigator.openAppPage(this, packageName);
        }

    }

    /**
     * The layout must be set before any findCachedView call, because the cache would otherwise
     * store views looked up against an empty window. The offline path builds tabs synchronously
     * before the tab layout is linked to the pager at the end; the network path builds them later,
     * when the callback runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_apps_hub);
        // fullscreen
        this.getWindow().setFlags(1024, 1024);
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        Context context = this;
        // Loading starts here so the ad has time to be ready by the time the user leaves.
        this.interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        InterstitialAd interstitial = this.interstitialAd;
        if (interstitial != null) {
            interstitial.loadAd();
        }

        ImageView homeButton = (ImageView) this.findCachedView(R.id.img_home);
        View.OnClickListener listener = this;
        homeButton.setOnClickListener(listener);
        ((ImageView) this.findCachedView(R.id.img_likeApp)).setOnClickListener(listener);
        // When HomeFragment holds a current ad, CustomInterstitialActivity is started on top of
        // this screen.
        if (HomeFragment.companion.getCurrentAd() != null) {
            this.startActivity(new Intent(context, CustomInterstitialActivity.class));
        }

        Retrofit retrofit = RetrofitClient.instance.getRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        // Online goes to the network, offline goes straight to the saved copy.
        if (ConnectivityReceiver.Companion.isOnline()) {
            apiService.getAppsHub().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseBody) {
                    try {
                        ResponseBody body = responseBody.body();
                        // The body is read once into a string, so the same text is both parsed
                        // here and saved below.
                        String response = body.string();
                        ApplicationMarketActivity.Companion.setAppsHub(new Gson().fromJson(response, AppsHubResponse.class));
                        if (ApplicationMarketActivity.Companion.getAppsHubResponse() != null) {
                            ApplicationMarketActivity.this.setupViewPager((ViewPager) ApplicationMarketActivity.this.findCachedView(R.id.viewpagerApps));
                        } else {
                            ApplicationMarketActivity.this.showNoData();
                        }

                        // Saving comes after parsing, so a body that throws while being read or
                        // parsed never replaces the cached file.
                        FileStorage fileStorage = FileStorage.INSTANCE;
                        File cacheFile = FileStorage.INSTANCE.getStoreAdDataFile(ApplicationMarketActivity.this);
                        fileStorage.saveResponse(cacheFile, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationMarketActivity.this.loadCachedApps();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures also fall back to the saved copy.
                    ApplicationMarketActivity.this.loadCachedApps();
                }
            });
        } else {
            this.loadCachedApps();
        }

        TabLayout tabLayout = (TabLayout) this.findCachedView(R.id.tabViewPagerApps);
        // Links tabs to the pager, so tab labels come from FragmentAdapter.getPageTitle.
        tabLayout.setupWithViewPager((ViewPager) this.findCachedView(R.id.viewpagerApps));
        InterstitialAdManager.getInstance(context);
    }

    /**
     * Static accessors for appsHub, used from the network callback; the private constructor leaves
     * the single Companion field as the only instance.
     */
    public static final class Companion {
        public final AppsHubResponse getAppsHubResponse() {
            return ApplicationMarketActivity.appsHub;
        }

        public final void setAppsHub(AppsHubResponse hub) {
            ApplicationMarketActivity.appsHub = hub;
        }

        private Companion() {
        }
    }

    /**
     * Pager adapter backed by two parallel lists; addFragment appends to both, so one position
     * indexes a fragment and its title together.
     */
    public final class FragmentAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final ArrayList<String> titles;

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }
    }
}
