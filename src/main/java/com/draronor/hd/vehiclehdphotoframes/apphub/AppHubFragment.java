/*
 * A fragment shows one tab of an app promotion hub: a banner for the first app of the tab's list,
 * plus up to three RecyclerViews that show that app's linked ads. Companion.newInstance stores
 * position, title and mustFragmentCount as arguments, and onCreate reads them back. onCreateView
 * then reads the shared AppsHubResponse from ApplicationMarketActivity.Companion, picking the New,
 * Top or Home list by title, or else a category by position. setupAdLists shuffles the ad list and
 * gives that one list to three AdAdapter instances, each showing its own slice. Taps on the banner
 * or on an ad call StoreNavigator.openAppPage.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.ApplicationMarketActivity;
import com.draronor.hd.vehiclehdphotoframes.core.management.StoreNavigator;
import com.draronor.hd.vehiclehdphotoframes.network.model.AppsHubResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class AppHubFragment extends Fragment {
   public static final AppHubFragment.Companion Companion = new AppHubFragment.Companion();
   private CardView adListCard;
   private DisplayImageOptions imageOptions;
   private LinearLayout mainLayout;
   private RecyclerView topAdsList;
   private RecyclerView listAdsList;
   private RecyclerView bottomAdsList;
   private TextView noDataText;
   /**
    * Cleared by clearFindViewByIdCache only when it is non-null.
    */
   private HashMap viewCache;
   /**
    * Tab index passed to newInstance. For category tabs it is offset by mustFragmentCount to find
    * the category.
    */
   private int position;
   /**
    * Number of fixed tabs placed before the category tabs. Subtracting it from position gives the
    * category index.
    */
   private int mustFragmentCount;
   private String title;
   private Activity activity;
   private String appName;
   private String packageName;
   /**
    * First holds the banner path from the response. Once the banner check passes, it holds the
    * full URL with the CDN prefix.
    */
   private String imageUrl;

   /**
    * The strings start empty so that, when no app was found, the non-empty check in onCreateView
    * hides the banner.
    */
   public AppHubFragment() {
      this.packageName = "";
      this.imageUrl = "";
      this.appName = "";
   }

   /**
    * Shuffles in place, so all three adapters share one list reference and see the same order.
    * Needs the three RecyclerViews and adListCard, which onCreateView assigns first. For example,
    * 12 ads give slices of 4, 6 and 2, while 7 ads give 4 and 3 and the bottom grid is hidden.
    */
   private final void setupAdLists(ArrayList<AppsHubResponse.AppItem.AppLink> ads) {
      // Promoted apps are shown in random order
      Collections.shuffle(ads);
      AppHubFragment.AdAdapter topAdapter = new AppHubFragment.AdAdapter(ads, true, false);
      this.topAdsList.setAdapter(topAdapter);
      RecyclerView hiddenList;
      // Five or more ads fill the 4-item top grid, so the list section gets the rest. The bottom
      // grid is only used past 10 ads.
      if(ads.size() > 4) {
         AppHubFragment.AdAdapter listAdapter = new AppHubFragment.AdAdapter(ads, false, true);
         this.listAdsList.setAdapter(listAdapter);
         if(ads.size() > 10) {
            AppHubFragment.AdAdapter bottomAdapter = new AppHubFragment.AdAdapter(ads, false, false);
            this.bottomAdsList.setAdapter(bottomAdapter);
            return;
         }

         hiddenList = this.bottomAdsList;
      } else {
         // 8 is View.GONE. With 4 or fewer ads the top grid holds all of them, so the whole list
         // card is hidden.
         this.adListCard.setVisibility(8);
         hiddenList = this.bottomAdsList;
      }

      // Reached with 5 to 10 ads, or with 4 or fewer. In both cases the bottom grid would have
      // nothing to show.
      hiddenList.setVisibility(8);
   }

   /**
    * 0 is View.VISIBLE and 8 is View.GONE. The no-data text replaces the whole main layout.
    */
   private final void showNoData() {
      this.noDataText.setVisibility(0);
      this.mainLayout.setVisibility(8);
   }

   public void clearFindViewByIdCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }
   }

   /**
    * Fills the banner from the first app of the chosen list, then builds the ad lists from that
    * app's links. When the list is empty, showNoData runs, the strings stay empty and the banner
    * is hidden. Any exception, such as an out-of-range category index, also ends in showNoData.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_app_hub, container, false);
      this.mainLayout = (LinearLayout)view.findViewById(R.id.layoutMain);
      this.noDataText = (TextView)view.findViewById(R.id.layout_noData);
      CardView bannerLayout = (CardView)view.findViewById(R.id.layout_banner);
      ImageView bannerImage = (ImageView)view.findViewById(R.id.imgBanner);
      TextView appNameText = (TextView)view.findViewById(R.id.txtAppName);

      try {
         String currentTitle = this.title;
         // The banner shows the first app of the tab
         bannerData: {
            if(currentTitle != null) {
               // The hash code picks a case and equals confirms the title. For example, "New"
               // gives 78*31*31 + 101*31 + 119 = 78208. A title matching none of the three, or a
               // null title, falls through to the category code below.
               switch(currentTitle.hashCode()) {
               case 78208:
                  if(currentTitle.equals("New")) {
                     AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                     ArrayList<AppsHubResponse.AppItem> apps = response.getNewApps();
                     // The first app of the list supplies the banner's name, image path and
                     // package.
                     if(apps.size() != 0) {
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getNewApps();
                        this.appName = apps.get(0).getAppName();
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getNewApps();
                        this.imageUrl = apps.get(0).getBanner();
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getNewApps();
                        this.packageName = apps.get(0).getAppPackage();
                     } else {
                        this.showNoData();
                     }
                     break bannerData;
                  }
                  break;
               case 84277:
                  if(currentTitle.equals("Top")) {
                     AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                     ArrayList<AppsHubResponse.AppItem> apps = response.getTopApps();
                     if(apps.size() != 0) {
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getTopApps();
                        this.appName = apps.get(0).getAppName();
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getTopApps();
                        this.imageUrl = apps.get(0).getBanner();
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getTopApps();
                        this.packageName = apps.get(0).getAppPackage();
                     } else {
                        this.showNoData();
                     }
                     break bannerData;
                  }
                  break;
               case 2255103:
                  if(currentTitle.equals("Home")) {
                     AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                     ArrayList<AppsHubResponse.AppItem> apps = response.getHomeApps();
                     if(apps.size() != 0) {
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getHomeApps();
                        this.appName = apps.get(0).getAppName();
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getHomeApps();
                        this.imageUrl = apps.get(0).getBanner();
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getHomeApps();
                        this.packageName = apps.get(0).getAppPackage();
                     } else {
                        this.showNoData();
                     }
                     break bannerData;
                  }
               }
            }

            // Tabs after the fixed ones show a category
            AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
            ArrayList<AppsHubResponse.CategoryItem> categories = response.getCategoryDetails();
            // For example, position 5 with mustFragmentCount 3 reads category 2. A negative or too
            // large result throws and lands in the catch at the end.
            ArrayList<AppsHubResponse.AppItem> catApps = categories.get(this.position - this.mustFragmentCount).getCatApps();
            if(catApps.size() == 0) {
               this.showNoData();
            } else {
               response = ApplicationMarketActivity.Companion.getAppsHubResponse();
               categories = response.getCategoryDetails();
               catApps = categories.get(this.position - this.mustFragmentCount).getCatApps();
               this.appName = catApps.get(0).getAppName();
               response = ApplicationMarketActivity.Companion.getAppsHubResponse();
               categories = response.getCategoryDetails();
               catApps = categories.get(this.position - this.mustFragmentCount).getCatApps();
               this.imageUrl = catApps.get(0).getBanner();
               response = ApplicationMarketActivity.Companion.getAppsHubResponse();
               categories = response.getCategoryDetails();
               catApps = categories.get(this.position - this.mustFragmentCount).getCatApps();
               this.packageName = catApps.get(0).getAppPackage();
            }
         }

         // All three values must be non-empty. Otherwise the banner is hidden and the view is
         // returned without the ad lists being set up.
         if(this.appName.length() != 0 && this.imageUrl.length() != 0 && this.packageName.length() != 0) {
            appNameText.setText(this.appName);
            StringBuilder urlBuilder = (new StringBuilder()).append("http://cdn.example/appManagement/");
            String bannerPath = this.imageUrl;
            // Stored back into the field, so imageUrl now holds the full URL.
            this.imageUrl = urlBuilder.append(bannerPath).toString();

            try {
               // The loader fills bannerImage asynchronously using the placeholders set in
               // imageOptions. An OutOfMemoryError is caught too, so a failed banner does not end
               // view creation.
               ImageLoader.getInstance().displayImage(this.imageUrl, bannerImage, this.imageOptions, (ImageLoadingListener)(new SimpleImageLoadingListener()));
            } catch (OutOfMemoryError error) {
               // Banner loading errors are ignored
            } catch (Exception exception) {
               // Banner loading errors are ignored
            }

            bannerLayout.setOnClickListener(new OnClickListener() {
               @Override
               public final void onClick(View clickedView) {
                  StoreNavigator.Companion navigator = StoreNavigator.Companion;
                  // Reads packageName at tap time. It opens the banner app's own store page, not
                  // one of its ads.
                  navigator.openAppPage(AppHubFragment.this.activity, AppHubFragment.this.packageName);
               }
            });
            // The RecyclerViews are found only here, inside the banner branch, because
            // setupAdLists uses them only when a banner exists.
            LinearLayout categoryLayout = (LinearLayout)view.findViewById(R.id.layout_category);
            this.topAdsList = (RecyclerView)view.findViewById(R.id.recyclerViewAdGridTop);
            // Two spans, and orientation 1 is vertical. Nested scrolling is turned off so the
            // lists move with the outer scrolling layout.
            this.topAdsList.setLayoutManager(new GridLayoutManager((Context)this.activity, 2, 1, false));
            this.topAdsList.setNestedScrollingEnabled(false);
            this.adListCard = (CardView)view.findViewById(R.id.layout_adList);
            this.listAdsList = (RecyclerView)view.findViewById(R.id.recyclerViewAdList);
            this.listAdsList.setLayoutManager(new LinearLayoutManager((Context)this.activity, 1, false));
            this.listAdsList.setNestedScrollingEnabled(false);
            this.bottomAdsList = (RecyclerView)view.findViewById(R.id.recyclerViewAdGridBottom);
            this.bottomAdsList.setLayoutManager(new GridLayoutManager((Context)this.activity, 2, 1, false));
            this.bottomAdsList.setNestedScrollingEnabled(false);
            // The same title dispatch as above, now choosing whose ads to show. The ads always
            // come from the first app of the list, the same app shown in the banner.
            String listTitle = this.title;
            if(listTitle != null) {
               switch(listTitle.hashCode()) {
               case 78208:
                  if(listTitle.equals("New")) {
                     AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                     ArrayList<AppsHubResponse.AppItem> apps = response.getNewApps();
                     ArrayList<AppsHubResponse.AppItem.AppLink> ads = apps.get(0).getApps();
                     if(ads.size() != 0) {
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getNewApps();
                        ads = apps.get(0).getApps();
                        this.setupAdLists(ads);
                     } else {
                        // With no linked ads, the whole category section is hidden and only the
                        // banner remains.
                        categoryLayout.setVisibility(8);
                     }

                     return view;
                  }
                  break;
               case 84277:
                  if(listTitle.equals("Top")) {
                     AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                     ArrayList<AppsHubResponse.AppItem> apps = response.getTopApps();
                     ArrayList<AppsHubResponse.AppItem.AppLink> ads = apps.get(0).getApps();
                     if(ads.size() != 0) {
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getTopApps();
                        ads = apps.get(0).getApps();
                        this.setupAdLists(ads);
                     } else {
                        categoryLayout.setVisibility(8);
                     }

                     return view;
                  }
                  break;
               case 2255103:
                  if(listTitle.equals("Home")) {
                     AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                     ArrayList<AppsHubResponse.AppItem> apps = response.getHomeApps();
                     ArrayList<AppsHubResponse.AppItem.AppLink> ads = apps.get(0).getApps();
                     if(ads.size() != 0) {
                        response = ApplicationMarketActivity.Companion.getAppsHubResponse();
                        apps = response.getHomeApps();
                        ads = apps.get(0).getApps();
                        this.setupAdLists(ads);
                     } else {
                        categoryLayout.setVisibility(8);
                     }

                     return view;
                  }
               }
            }

            // Category tabs use the same position minus mustFragmentCount index as the banner
            // step.
            AppsHubResponse response = ApplicationMarketActivity.Companion.getAppsHubResponse();
            ArrayList<AppsHubResponse.CategoryItem> categories = response.getCategoryDetails();
            ArrayList<AppsHubResponse.AppItem> catApps = categories.get(this.position - this.mustFragmentCount).getCatApps();
            ArrayList<AppsHubResponse.AppItem.AppLink> ads = catApps.get(0).getApps();
            if(ads.size() != 0) {
               response = ApplicationMarketActivity.Companion.getAppsHubResponse();
               categories = response.getCategoryDetails();
               catApps = categories.get(this.position - this.mustFragmentCount).getCatApps();
               ads = catApps.get(0).getApps();
               this.setupAdLists(ads);
            } else {
               categoryLayout.setVisibility(8);
            }

            return view;
         }

         // Reached only when one of the three banner strings is empty.
         bannerLayout.setVisibility(8);
         return view;
      } catch (Exception exception) {
         // Logs the error and switches to the no-data view, still returning the inflated view so
         // the fragment has content.
         exception.printStackTrace();
         this.showNoData();
         return view;
      }
   }

   /**
    * getArguments must be non-null, so the fragment has to be built through Companion.newInstance.
    * The host activity is captured here and later used as the Context for layout managers,
    * inflation and resources.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      this.position = arguments.getInt("position");
      arguments = this.getArguments();
      this.title = arguments.getString("fragmentTitle");
      arguments = this.getArguments();
      this.mustFragmentCount = arguments.getInt("mustFragmentCount");
      this.activity = (Activity)this.getActivity();
      // Shows loading and no-image placeholders, caches in memory and on disk, applies EXIF
      // rotation and decodes to ARGB_8888. The banner and every ad icon share these options.
      this.imageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.img_loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearFindViewByIdCache();
   }

   /**
    * The two flags pick the slice: first is items 0-3, second is items 4-9, and both false is
    * items from 10 on. Passing both as true would act as the first slice.
    */
   public final class AdAdapter extends RecyclerView.Adapter {
      private final ArrayList<AppsHubResponse.AppItem.AppLink> ads;
      private final boolean isFirstSection;
      private final boolean isSecondSection;

      public AdAdapter(ArrayList<AppsHubResponse.AppItem.AppLink> adsSubDataArrayList, boolean isFirstSection, boolean isSecondSection) {
         super();
         this.ads = adsSubDataArrayList;
         this.isFirstSection = isFirstSection;
         this.isSecondSection = isSecondSection;
      }

      // Each adapter shows one slice of the shared list: items 0-3, 4-9 or from 10 on
      @Override
      public int getItemCount() {
         int count;
         if(this.isFirstSection) {
            // For example, 13 ads give 4 here, 6 in the second slice and 3 in the third.
            if(this.ads.size() > 4) {
               count = 4;
            } else {
               count = this.ads.size();
            }
         } else if(this.isSecondSection) {
            if(this.ads.size() > 10) {
               count = 6;
            } else {
               // setupAdLists only creates this adapter when there are more than 4 ads, so the
               // count is between 1 and 6.
               count = this.ads.size() - 4;
            }
         } else {
            // This adapter only exists when there are more than 10 ads, so the count is at least
            // 1.
            count = this.ads.size() - 10;
         }

         return count;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return (RecyclerView.ViewHolder)this.createAdViewHolder(parent, viewType);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         this.bindAd((AppHubFragment.AdAdapter.AdViewHolder)holder, position);
      }

      /**
       * Turns the adapter position into a list index by adding the slice start, 4 or 10. For
       * example, position 2 in the bottom grid reads list item 12.
       */
      public void bindAd(final AppHubFragment.AdAdapter.AdViewHolder holder, int index) {
         if(this.isSecondSection) {
            index += 4;
         }

         if(!this.isSecondSection && !this.isFirstSection) {
            index += 10;
         }

         String iconUrl = "http://cdn.example/appManagement/" + this.ads.get(index).getIcon();
         // The last row of the list section has no divider
         if(this.isSecondSection && index == this.getItemCount() + 4 - 1) {
            RelativeLayout dividerLayout = holder.getDividerLayout();
            dividerLayout.setVisibility(8);
         }

         try {
            // Loads asynchronously into the holder's icon view, and errors are swallowed so a bad
            // icon does not stop binding.
            ImageLoader.getInstance().displayImage(iconUrl, holder.getIconView(), AppHubFragment.this.imageOptions, (ImageLoadingListener)(new SimpleImageLoadingListener() {
               @Override
               public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                  // After the loader finishes, it sets the bitmap again as a BitmapDrawable built
                  // with the activity's resources.
                  super.onLoadingComplete(imageUri, loadedView, loadedImage);
                  ImageView iconView = holder.getIconView();
                  Activity hostActivity = AppHubFragment.this.activity;
                  Resources resources = hostActivity.getResources();
                  iconView.setImageDrawable((Drawable)(new BitmapDrawable(resources, loadedImage)));
               }
            }));
         } catch (OutOfMemoryError error) {
            // Icon loading errors are ignored
         } catch (Exception exception) {
            // Icon loading errors are ignored
         }

         holder.getNameView().setText((CharSequence)this.ads.get(index).getName());
         holder.getAdLayout().setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
               // The position is read when the tap happens, so it matches the row even after the
               // holder was rebound. The same slice offsets then turn it into a list index.
               int adIndex = holder.getAdapterPosition();
               if(AppHubFragment.AdAdapter.this.isSecondSection) {
                  adIndex += 4;
               }

               if(!AppHubFragment.AdAdapter.this.isSecondSection && !AppHubFragment.AdAdapter.this.isFirstSection) {
                  adIndex += 10;
               }

               StoreNavigator.Companion navigator = StoreNavigator.Companion;
               // Opens the ad's link value, whereas the banner opens a package name.
               navigator.openAppPage(AppHubFragment.this.activity, AppHubFragment.AdAdapter.this.ads.get(adIndex).getLink());
            }
         });
      }

      /**
       * The list section inflates a row layout and both grids inflate a cell layout, so viewType
       * is not used.
       */
      public AppHubFragment.AdAdapter.AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
         AppHubFragment.AdAdapter.AdViewHolder holder;
         if(this.isSecondSection) {
            View itemView = LayoutInflater.from((Context)AppHubFragment.this.activity).inflate(R.layout.adapter_list_item_ad, parent, false);
            holder = new AppHubFragment.AdAdapter.AdViewHolder(itemView);
         } else {
            View itemView = LayoutInflater.from((Context)AppHubFragment.this.activity).inflate(R.layout.adapter_grid_item_ad, parent, false);
            holder = new AppHubFragment.AdAdapter.AdViewHolder(itemView);
         }

         return holder;
      }

      /**
       * Both item layouts must contain the icon, name and ad container ids. The divider is looked
       * up the same way but is only hidden for the list section's last row.
       */
      public final class AdViewHolder extends RecyclerView.ViewHolder {
         private final ImageView iconView;
         private final TextView nameView;
         private final RelativeLayout adLayout;
         private final RelativeLayout dividerLayout;

         public AdViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.imageAppIcon);
            this.iconView = (ImageView)child;
            child = view.findViewById(R.id.txtAppName);
            this.nameView = (TextView)child;
            child = view.findViewById(R.id.layoutAd);
            this.adLayout = (RelativeLayout)child;
            this.dividerLayout = (RelativeLayout)view.findViewById(R.id.rel_divider);
         }

         public final ImageView getIconView() {
            return this.iconView;
         }

         public final TextView getNameView() {
            return this.nameView;
         }

         public final RelativeLayout getAdLayout() {
            return this.adLayout;
         }

         public final RelativeLayout getDividerLayout() {
            return this.dividerLayout;
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Builds the argument bundle with the same keys that onCreate reads. Values passed here are
       * restored even when the system recreates the fragment.
       */
      public final AppHubFragment newInstance(int position, String fragmentTitle, int mustFragmentCount) {
         Bundle arguments = new Bundle();
         arguments.putInt("position", position);
         arguments.putString("fragmentTitle", fragmentTitle);
         arguments.putInt("mustFragmentCount", mustFragmentCount);
         AppHubFragment fragment = new AppHubFragment();
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
