/*
 * Drives the app's home screen. It wires the start buttons to the photo tools, fills two
 * horizontal ad strips, and runs the pick-then-crop pipeline that feeds the editors. Ad data is
 * fetched through Retrofit when online and written to a file on success. That file is read back
 * when offline or when the fetch or its parsing fails. The parsed response, its first full-screen
 * banner and the chosen tool sit in static fields. A tool click asks for storage permission, may
 * show an interstitial, records the tool in pendingAction and opens the chooser, whose image goes
 * to the crop activity; the crop result launches the editor pendingAction names.
 */
package com.draronor.hd.vehiclehdphotoframes.apphub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.draronor.hd.vehiclehdphotoframes.vq2.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.BlackNWhiteArtMaker;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.FirstActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoGridActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.PhotoMakingActivity;
import com.draronor.hd.vehiclehdphotoframes.vq2.activity.ThreedeeArtMaker;
import com.draronor.hd.vehiclehdphotoframes.core.management.ConnectivityReceiver;
import com.draronor.hd.vehiclehdphotoframes.core.management.DataUpdateManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage;
import com.draronor.hd.vehiclehdphotoframes.core.management.PermissionManager;
import com.draronor.hd.vehiclehdphotoframes.core.management.StoreNavigator;
import com.draronor.hd.vehiclehdphotoframes.network.ApiService;
import com.draronor.hd.vehiclehdphotoframes.network.RetrofitClient;
import com.draronor.hd.vehiclehdphotoframes.network.model.AdsResponse;
import com.draronor.hd.vehiclehdphotoframes.network.model.AdsResponse.AdsBanner;
import de.hdodenhof.circleimageview.CircleImageView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends android.support.v4.app.Fragment implements View.OnClickListener, com.kbeanie.imagechooser.api.ImageChooserListener {
	/**
	 * Accessor object for the static ad state; the network callback in onViewCreated reads and
	 * writes the response through it.
	 */
	public static final Companion companion = new Companion();
	/**
	 * Static, so these three outlive any one fragment instance and are shared by all of them;
	 * pendingAction is set before the chooser opens and read only when the crop result returns.
	 */
	private static AdsBanner currentAd;
	private static AdsResponse appsResponse;
	private static PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Both callbacks are set only by the two-argument constructor; the no-argument one leaves them
	 * and imageOptions null.
	 */
	private FirstActivity.BannerAdCallback adBannerListener;
	private FirstActivity.NavigateCallback appsHubListener;
	private com.kbeanie.imagechooser.api.ImageChooserManager imagePicker;
	/**
	 * Request code handed to the chooser; saved under "chooser_type" so it survives recreation.
	 */
	private int chooserType;
	/**
	 * Path reported by the chooser, saved under "orig" so a recreated picker can be reinitialised
	 * with it.
	 */
	private String imagePath;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private com.facebook.ads.InterstitialAd fbAd;
	/**
	 * Maps view id to View for getViewById; emptied in onDestroyView.
	 */
	private HashMap viewCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returned unattached; the container attaches it.
		View view = inflater.inflate(R.layout.fragment_start, container, false);
		// A new interstitial is made for every view and starts loading at once, so it may already
		// be loaded when a tool or the album is tapped.
		fbAd = new com.facebook.ads.InterstitialAd(getActivity(), "YOUR_PLACEMENT_ID");
		if (fbAd != null) {
			fbAd.loadAd();
		}
		return view;
	}

	public HomeFragment() {
	}

	@SuppressLint("ValidFragment")
	public HomeFragment(FirstActivity.NavigateCallback appsHubListener, FirstActivity.BannerAdCallback adBannerListener) {
		this.appsHubListener = appsHubListener;
		this.adBannerListener = adBannerListener;
		// Shows img_loading while fetching and no_image for an empty or failed URL, caches in
		// memory and on disk, and honours EXIF orientation.
		this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}


	/**
	 * Adapter for the bottom strip of round app icons; each item opens the store page for its ad's
	 * link.
	 */
	public final class MyAdsAdapter extends RecyclerView.Adapter {
		private Context context;
		private ArrayList<AdsBanner> appAdModelList;

		public MyAdsAdapter(Context context, ArrayList<AdsBanner> appAdModelList) {
			this.context = context;
			this.appAdModelList = appAdModelList;
		}

		@Override
		public int getItemCount() {
			return this.appAdModelList.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return this.createItemHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MyAdsAdapter.MyAdViewHolder adViewHolder = (MyAdsAdapter.MyAdViewHolder) holder;
			this.bindItem(adViewHolder, position);
		}

		public void bindItem(MyAdViewHolder holder, int position) {
			// Binds by the holder's current adapter position rather than the position argument.
			holder.bind(holder.getAdapterPosition());
		}

		public MyAdsAdapter.MyAdViewHolder createItemHolder(ViewGroup parent, int viewType) {

			// create a new view
			View v = LayoutInflater.from(this.context).inflate(R.layout.home_bottom_ads_adapter_item, parent, false);

			// The item is inflated against the parent with attach set to false, because
			// RecyclerView attaches holders itself.
			return new MyAdViewHolder(v);
		}

		// inner class to hold a reference to each item of RecyclerView
		public final class MyAdViewHolder extends RecyclerView.ViewHolder {
			private final CircleImageView imageIcon;
			private final RelativeLayout layoutAd;

			public MyAdViewHolder(View itemView) {
				super(itemView);
				this.imageIcon = (CircleImageView) itemView.findViewById(R.id.imageAppIcon);
				this.layoutAd = (RelativeLayout) itemView.findViewById(R.id.layoutAd);
			}

			public final void bind(final int position) {
				View itemView = this.itemView;

				// URL is a fixed base path plus the ad's icon name, so a null icon yields a URL
				// ending in "null".
				String imageUrl = "http://ads-server.example/appManagement/" + appAdModelList.get(position).getIcon();
				// Load failures, including OutOfMemoryError, are swallowed so one bad icon still
				// leaves the item with its click handler.
				try {

					ImageLoader.getInstance().displayImage(imageUrl, (ImageView) imageIcon, HomeFragment.this.imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// On success the bitmap is wrapped in a BitmapDrawable built on the
							// host activity's resources and set directly on the circular view.
							imageIcon.setImageDrawable((Drawable) (new BitmapDrawable(HomeFragment.this.getActivity().getResources(), loadedImage)));
						}
					});
				} catch (OutOfMemoryError error) {

				} catch (Exception e) {

				}
				// The click uses the position captured at bind time to pick the link.
				layoutAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						StoreNavigator.Companion companion = StoreNavigator.Companion;
						android.support.v4.app.FragmentActivity activity = HomeFragment.this.getActivity();
						companion.openAppPage((Activity) activity, appAdModelList.get(position).getLink());
					}
				});

			}
		}
	}

	/**
	 * Adapter for the top strip; like MyAdsAdapter but items also show the app name and use a
	 * plain ImageView.
	 */
	public final class MyAdsAdapter2 extends RecyclerView.Adapter {
		private Context context;
		private ArrayList<AdsBanner> appAdModelList;

		public MyAdsAdapter2(Context context, ArrayList<AdsBanner> appAdModelList) {
			this.context = context;
			this.appAdModelList = appAdModelList;
		}

		@Override
		public int getItemCount() {
			return this.appAdModelList.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return this.createItemHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MyAdsAdapter2.MyAdViewHolder2 adViewHolder = (MyAdsAdapter2.MyAdViewHolder2) holder;
			this.bindItem(adViewHolder, position);
		}

		public void bindItem(HomeFragment.MyAdsAdapter2.MyAdViewHolder2 holder, int position) {
			holder.bind(holder.getAdapterPosition());
		}

		public HomeFragment.MyAdsAdapter2.MyAdViewHolder2 createItemHolder(ViewGroup parent, int viewType) {

			// create a new view
			View v = LayoutInflater.from(this.context).inflate(R.layout.home_top_ads_adapter_item, parent, false);

			return new HomeFragment.MyAdsAdapter2.MyAdViewHolder2(v);
		}

		// inner class to hold a reference to each item of RecyclerView
		public final class MyAdViewHolder2 extends RecyclerView.ViewHolder {
			private final ImageView imageIcon;
			private final TextView appNameText;
			private final RelativeLayout layoutAd;

			public MyAdViewHolder2(View itemView) {
				super(itemView);
				this.imageIcon = (ImageView) itemView.findViewById(R.id.imageAppIcon);
				this.appNameText = (TextView) itemView.findViewById(R.id.txtAppName);
				this.layoutAd = (RelativeLayout) itemView.findViewById(R.id.layoutAd);
			}

			public final void bind(final int position) {
				View itemView = this.itemView;
				// Name is set before the image load so it shows even if that load throws.
				appNameText.setText((CharSequence) appAdModelList.get(position).getName());

				String imageUrl = "http://ads-server.example/appManagement/" + appAdModelList.get(position).getIcon();
				try {

					ImageLoader.getInstance().displayImage(imageUrl, imageIcon, HomeFragment.this.imageOptions, new StickerGridImageListenerStub());
				} catch (OutOfMemoryError error) {

				} catch (Exception e) {

				}
				layoutAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						StoreNavigator.Companion companion = StoreNavigator.Companion;
						android.support.v4.app.FragmentActivity activity = HomeFragment.this.getActivity();
						companion.openAppPage((Activity) activity, appAdModelList.get(position).getLink());
					}
				});

			}
		}
	}


	// Fills the ad lists from the ad data saved after the last successful request.
	private void loadAppsFromCache() {

		// Held as Object and cast at each use; stays null if opening the file fails, which the
		// finally block checks.
		Object reader = null;
		try {

			// The same file that onViewCreated's successful fetch writes to.
			File apk = FileStorage.INSTANCE.getHomeAdDataFile(getActivity());
			reader = new BufferedReader(new FileReader(apk));
			StringBuilder data = new StringBuilder();
			String mLine;
			// readLine drops line terminators, so "\n" is re-added; file lines "{" and "}" rebuild
			// as "{\n}\n".
			while ((mLine = ((BufferedReader) reader).readLine()) != null) {
				data.append(mLine).append("\n");

			}
			// Gson returns null for empty input, so an empty file skips every step below without
			// error.
			appsResponse = (AdsResponse) (new com.google.gson.Gson()).fromJson(data.toString(), AdsResponse.class);

			if (appsResponse != null) {
				if (appsResponse.getFullScreenBanners() != null && !appsResponse.getFullScreenBanners().isEmpty()) {
					// Only the first full-screen banner is kept.
					currentAd = appsResponse.getFullScreenBanners().get(0);
				}
				// A null list here throws, which the generic catch below turns into the
				// hidden-strips fallback.
				if (!appsResponse.getAdvDetails().isEmpty()) {
					Context context = this.getActivity();
					HomeFragment.MyAdsAdapter myAdapter = new HomeFragment.MyAdsAdapter(context, appsResponse.getAdvDetails());

					RecyclerView myView = (RecyclerView) this.getViewById(R.id.recyclerViewAdBottom);
					myView.setAdapter((RecyclerView.Adapter) myAdapter);
					LinearLayout layout = (LinearLayout) this.getViewById(R.id.layoutAdBottom);
					layout.setVisibility(View.VISIBLE);
				} else {
					// No bottom ads, so the host shows its own banner instead.
					adBannerListener.onShowBanner();
				}
				if (!appsResponse.getSliderBanners().isEmpty()) {
					// The top adapter gets the application context; the bottom one gets the
					// activity.
					Context context = this.getActivity().getApplicationContext();
					HomeFragment.MyAdsAdapter2 myAdapter = new HomeFragment.MyAdsAdapter2(context, appsResponse.getSliderBanners());

					RecyclerView myView = (RecyclerView) this.getViewById(R.id.recyclerViewAdTop);
					myView.setAdapter((RecyclerView.Adapter) myAdapter);
					LinearLayout layout = (LinearLayout) this.getViewById(R.id.layoutAdTop);
					layout.setVisibility(View.VISIBLE);
				}
			}


		} catch (FileNotFoundException notFoundException) {
			// No file exists until one fetch has succeeded; both strips are hidden and the host
			// banner is shown.
			notFoundException.printStackTrace();
			// If the fragment's view is gone, getViewById returns null and the call on it throws;
			// this inner catch absorbs that.
			try {
				LinearLayout layout = (LinearLayout) this.getViewById(R.id.layoutAdTop);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) this.getViewById(R.id.layoutAdBottom);
				layout.setVisibility(View.GONE);
				adBannerListener.onShowBanner();
			} catch (Exception e) {

			}

		} catch (IOException ioException) {
			// Read errors get the same fallback as a missing file.
			ioException.printStackTrace();
			try {
				LinearLayout layout = (LinearLayout) this.getViewById(R.id.layoutAdTop);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) this.getViewById(R.id.layoutAdBottom);
				layout.setVisibility(View.GONE);
				adBannerListener.onShowBanner();
			} catch (Exception e) {

			}
		} catch (Exception exception) {
			// Parse errors and null lists get the same fallback.
			exception.printStackTrace();
			try {
				LinearLayout layout = (LinearLayout) this.getViewById(R.id.layoutAdTop);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) this.getViewById(R.id.layoutAdBottom);
				layout.setVisibility(View.GONE);
				adBannerListener.onShowBanner();
			} catch (Exception e) {

			}
		} finally {

			try {

				// Closing in finally releases the file on every path, including after a parse
				// failure.
				if (reader != null)
					((BufferedReader) reader).close();
			} catch (IOException closeException) {
				closeException.printStackTrace();
			}

		}

	}


	private void initImagePicker() {
		// The chooser's request code; onActivityResult routes results with it back to the picker.
		this.chooserType = 291;
		this.imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(this, this.chooserType, false);
		// Files left over from earlier picks are cleared before a new pick.
		this.imagePicker.clearOldFiles();
		this.imagePicker.setImageChooserListener((com.kbeanie.imagechooser.api.ImageChooserListener) this);


		try {
			// choose() launches the chooser; its returned path is kept so it can be saved and used
			// to rebuild the picker after recreation.
			this.imagePath = this.imagePicker.choose();
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Rebuilds the picker when a result arrives after the fragment lost it, restoring chooserType
	 * and the path saved by onSaveInstanceState.
	 */
	private void recreateImagePicker() {
		this.imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(this, this.chooserType, true);
		this.imagePicker.setImageChooserListener((com.kbeanie.imagechooser.api.ImageChooserListener) this);
		this.imagePicker.reinitialize(this.imagePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a picker result needs a picker, and after recreation the field
		// is null, hence the rebuild.
		if (resultCode == -1 && (requestCode == 291 || requestCode == 294)) {
			if (this.imagePicker == null) {
				this.recreateImagePicker();
			}

			// submit hands the data to the picker, which answers through onImageChosen or onError.
			this.imagePicker.submit(requestCode, data);
		} else if (requestCode == 203) {
			// Request code 203 is treated as the crop activity's answer and read through
			// CropImage.getActivityResult.
			com.theartofdev.edmodo.cropper.CropImage.ActivityResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
			if (resultCode == -1) {
				Uri resultUri = result.getUri();
				android.support.v4.app.FragmentActivity activity;
				Intent intent;
				// The tool recorded before picking selects the editor, which gets the cropped URI
				// as the "resultURI" string extra. A tap on btnBWShape sets SHAPE and opens
				// BlackNWhiteArtMaker. NONE and MAKEUP open nothing.
				switch (pendingAction) {
					case BLUR:
						activity = this.getActivity();
						intent = new Intent((Context) activity, ThreedeeArtMaker.class);
						this.startActivity(intent.putExtra("resultURI", resultUri.toString()));
						return;
					case SHAPE:
						activity = this.getActivity();
						intent = new Intent((Context) activity, BlackNWhiteArtMaker.class);
						this.startActivity(intent.putExtra("resultURI", resultUri.toString()));
						return;
					case PhotoEdit:
						activity = this.getActivity();
						intent = new Intent((Context) activity, PhotoMakingActivity.class);
						this.startActivity(intent.putExtra("resultURI", resultUri.toString()));
						return;
					default:
						return;
				}
			}

		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView myView = (RecyclerView) this.getViewById(R.id.recyclerViewAdBottom);
		// Orientation 0 is horizontal; both strips scroll sideways.
		myView.setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));
		myView = (RecyclerView) this.getViewById(R.id.recyclerViewAdTop);
		myView.setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));

		// Both strips start hidden and become visible only when their list has items.
		LinearLayout layout = (LinearLayout) this.getViewById(R.id.layoutAdTop);
		layout.setVisibility(View.GONE);
		layout = (LinearLayout) this.getViewById(R.id.layoutAdBottom);
		layout.setVisibility(View.GONE);

		retrofit2.Retrofit client = RetrofitClient.instance.getRetrofit();

		ApiService apiService = client.create(ApiService.class);
		// Offline goes straight to the cached file without a request.
		if (ConnectivityReceiver.Companion.isOnline()) {
			// On Android, Retrofit delivers this callback on the main thread, so the adapters and
			// views can be touched directly.
			apiService.getPromoAds(DataUpdateManager.INSTANCE.getExtraParams()).enqueue((retrofit2.Callback) (new retrofit2.Callback<ResponseBody>() {
				@Override
				public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

					try {
						ResponseBody responseBody = (ResponseBody) response.body();

						// The body is read once as text so the same string can be parsed and then
						// written to the cache file.
						String responseText = responseBody.string();
						// Replaces the static response shared by all instances.
						HomeFragment.companion.setAppsResponse((AdsResponse) (new com.google.gson.Gson()).fromJson(responseText, AdsResponse.class));
						if (HomeFragment.companion.getAppsResponse() != null) {
							if (HomeFragment.companion.getAppsResponse().getFullScreenBanners() != null) {
								ArrayList<AdsBanner> fullScreenBanners = HomeFragment.companion.getAppsResponse().getFullScreenBanners();
								if (!fullScreenBanners.isEmpty()) {
									HomeFragment.companion.setCurrentAd(HomeFragment.companion.getAppsResponse().getFullScreenBanners().get(0));
								}
							}

							ArrayList<AdsBanner> advDetails = HomeFragment.companion.getAppsResponse().getAdvDetails();
							if (!advDetails.isEmpty()) {
								Context context = HomeFragment.this.getActivity();
								HomeFragment.MyAdsAdapter myAdapter = HomeFragment.this.new MyAdsAdapter(context, HomeFragment.companion.getAppsResponse().getAdvDetails());
								RecyclerView bottomView = (RecyclerView) HomeFragment.this.getViewById(R.id.recyclerViewAdBottom);
								bottomView.setAdapter((RecyclerView.Adapter) myAdapter);
								LinearLayout bottomLayout = (LinearLayout) HomeFragment.this.getViewById(R.id.layoutAdBottom);
								bottomLayout.setVisibility(View.VISIBLE);
							} else {
								// An empty bottom list falls back to the host banner, matching the
								// cached path.
								HomeFragment.this.adBannerListener.onShowBanner();
							}

							ArrayList<AdsBanner> sliderBanners = HomeFragment.companion.getAppsResponse().getSliderBanners();
							if (!sliderBanners.isEmpty()) {
								// Context stays null if the fragment is detached when the response
								// arrives.
								Context context = null;
								android.support.v4.app.FragmentActivity activity = HomeFragment.this.getActivity();
								if (activity != null) {
									context = activity.getApplicationContext();
								}

								HomeFragment.MyAdsAdapter2 myAdapter2 = HomeFragment.this.new MyAdsAdapter2(context, HomeFragment.companion.getAppsResponse().getSliderBanners());
								RecyclerView topView = (RecyclerView) HomeFragment.this.getViewById(R.id.recyclerViewAdTop);
								topView.setAdapter((RecyclerView.Adapter) myAdapter2);
								LinearLayout topLayout = (LinearLayout) HomeFragment.this.getViewById(R.id.layoutAdTop);
								topLayout.setVisibility(View.VISIBLE);
							}

							// Saved only after the views are filled, so a response whose parsing
							// or display throws is never cached; the catch then shows the
							// previously cached data.
							FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getHomeAdDataFile(HomeFragment.this.getActivity()), responseText);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						// Any failure while handling a response falls back to the last saved
						// response.
						HomeFragment.this.loadAppsFromCache();
					}
				}

				@Override
				public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
					// Network failure falls back to the last saved response.
					HomeFragment.this.loadAppsFromCache();
				}
			}));
		} else {
			this.loadAppsFromCache();
		}

		((LinearLayout) this.getViewById(R.id.linearStart)).setOnClickListener(this);
		((LinearLayout) this.getViewById(R.id.linearBlurShape)).setOnClickListener(this);
		((LinearLayout) this.getViewById(R.id.linearAppHub)).setOnClickListener(this);
		((LinearLayout) this.getViewById(R.id.linearMyAlbum)).setOnClickListener(this);
		((LinearLayout) this.getViewById(R.id.linearMoreApps)).setOnClickListener(this);
		((LinearLayout) this.getViewById(R.id.linearBWShape)).setOnClickListener(this);
		((Button) this.getViewById(R.id.btnPhotoEditor)).setOnClickListener(this);
		((Button) this.getViewById(R.id.btnBlurShape)).setOnClickListener(this);
		((Button) this.getViewById(R.id.btnAppHub)).setOnClickListener(this);
		((Button) this.getViewById(R.id.btnMyAlbum)).setOnClickListener(this);
		((Button) this.getViewById(R.id.btnMore)).setOnClickListener(this);
		((Button) this.getViewById(R.id.btnBWShape)).setOnClickListener(this);
	}

	@Override
	public void onImageChosen(final com.kbeanie.imagechooser.api.ChosenImage image) {
		Class fragmentClass = this.getClass();
		// Logs under the class name.
		Log.d(fragmentClass.getName(), "onImageChosen: " + image.getFilePathOriginal());
		this.imagePath = image.getFilePathOriginal();
		com.theartofdev.edmodo.cropper.CropImage.ActivityBuilder cropBuilder = com.theartofdev.edmodo.cropper.CropImage.activity(Uri.parse("file://" + image.getFilePathOriginal())).setGuidelines(CropImageView.Guidelines.ON);
		android.support.v4.app.FragmentActivity activity = this.getActivity();
		// Started with the fragment so the crop result arrives in this fragment's
		// onActivityResult.
		cropBuilder.start(activity, this);
	}

	@Override
	public void onImagesChosen(final com.kbeanie.imagechooser.api.ChosenImages images) {

	}


	@Override
	public void onError(final String reason) {
		android.support.v4.app.FragmentActivity activity = this.getActivity();

		// The toast is posted to the UI thread, because the chooser may report from another
		// thread.
		Runnable showError = (Runnable) (new Runnable() {
			@Override
			public final void run() {
				Toast.makeText(HomeFragment.this.getActivity(), reason, 1).show();
			}
		});
		activity.runOnUiThread(showError);
	}

	/**
	 * Routes each home button to its action. App hub, My Album and More Apps act at once and
	 * return. The three tools set up a storage-permission request that is sent at the end.
	 */
	@Override
	public void onClick(View v) {
		// A null view gives a null id, which matches no branch and reaches the plain return.
		Integer viewId;
		if (v != null) {
			viewId = v.getId();
		} else {
			viewId = null;
		}

		PermissionManager permissionManager;
		Activity hostActivity;
		View snackBarView;
		String rationale;
		PermissionManager.PermissionSuccessCallback callback;
		if ((viewId == null || viewId != R.id.linearStart) && (viewId == null || viewId != R.id.btnPhotoEditor)) {
			if ((viewId == null || viewId != R.id.linearBlurShape) && (viewId == null || viewId != R.id.btnBlurShape)) {
				if ((viewId == null || viewId != R.id.linearBWShape) && (viewId == null || viewId != R.id.btnBWShape)) {
					// The app hub needs no permission; the host callback handles navigation.
					if ((viewId != null && viewId == R.id.linearAppHub) || (viewId != null && viewId == R.id.btnAppHub)) {
						appsHubListener.onNavigate();
						return;
					} else if ((viewId == null || viewId != R.id.linearMyAlbum) && (viewId == null || viewId != R.id.btnMyAlbum)) {
						if ((viewId == null || viewId != R.id.linearMoreApps) && (viewId == null || viewId != R.id.btnMore)) {
							return;
						}

						// More Apps opens the developer's store page.
						StoreNavigator.Companion companion = StoreNavigator.Companion;
						android.support.v4.app.FragmentActivity activity = this.getActivity();
						companion.openDeveloperPage((Activity) activity);
						return;
					} else {
						// My Album shows the interstitial first. Dismissal or a load error opens
						// PhotoGridActivity. After dismissal the listener is cleared and the ad
						// reloaded so the next tap finds a fresh one.
						if (fbAd != null) {
							fbAd.setAdListener((com.facebook.ads.InterstitialAdListener) new com.facebook.ads.InterstitialAdListener() {
								@Override
								public void onAdLoaded(com.facebook.ads.Ad ad) {
									fbAd.show();
								}

								@Override
								public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
									HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), PhotoGridActivity.class));
								}

								@Override
								public void onAdClicked(com.facebook.ads.Ad ad) {

								}

								@Override
								public void onLoggingImpression(com.facebook.ads.Ad ad) {

								}

								@Override
								public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

								}

								@Override
								public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
									HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), PhotoGridActivity.class));
									fbAd.setAdListener(null);
									if (!fbAd.isAdLoaded())
										fbAd.loadAd();

								}
							});
						}
						// An already loaded ad is shown now; otherwise it is loaded and the
						// listener's onAdLoaded shows it.
						if (fbAd.isAdLoaded()) {
							if (fbAd != null) {
								fbAd.show();
							}
						} else {
							if (fbAd != null) {
								fbAd.loadAd();
							}
						}
						return;
					}
				} else {
					// Black-and-white shape: after permission, the same ad sequence runs, then
					// SHAPE is recorded and the picker opens.
					permissionManager = PermissionManager.INSTANCE;
					android.support.v4.app.FragmentActivity shapeActivity = this.getActivity();
					hostActivity = (Activity) shapeActivity;
					LinearLayout snackBarLayout = (LinearLayout) HomeFragment.this.getViewById(R.id.relSnackBar);
					snackBarView = (View) snackBarLayout;
					android.support.v4.app.FragmentActivity rationaleActivity = this.getActivity();
					rationale = rationaleActivity.getString(R.string.permission_read_external_storage_rationale);
					callback = new PermissionManager.PermissionSuccessCallback() {
						@Override
						public void onPermissionGranted() {
							if (fbAd != null) {
								fbAd.setAdListener((com.facebook.ads.InterstitialAdListener) new com.facebook.ads.InterstitialAdListener() {
									@Override
									public void onAdLoaded(com.facebook.ads.Ad ad) {
										fbAd.show();
									}

									@Override
									public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
										// pendingAction is set just before the picker opens
										// because only the crop result reads it.
										pendingAction = PendingAction.SHAPE;
										HomeFragment.this.initImagePicker();
									}

									@Override
									public void onAdClicked(com.facebook.ads.Ad ad) {

									}

									@Override
									public void onLoggingImpression(com.facebook.ads.Ad ad) {

									}

									@Override
									public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

									}

									@Override
									public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
										pendingAction = PendingAction.SHAPE;
										HomeFragment.this.initImagePicker();
										fbAd.setAdListener(null);
										if (!fbAd.isAdLoaded())
											fbAd.loadAd();
									}
								});
							}
							if (fbAd.isAdLoaded()) {
								if (fbAd != null) {
									fbAd.show();
								}
							} else {
								if (fbAd != null) {
									fbAd.loadAd();
								}
							}

						}
					};
				}
			} else {
				// Blur shape: same sequence as the black-and-white branch, but records BLUR so the
				// crop result opens ThreedeeArtMaker.
				permissionManager = PermissionManager.INSTANCE;
				android.support.v4.app.FragmentActivity blurActivity = this.getActivity();
				hostActivity = (Activity) blurActivity;
				LinearLayout snackBarLayout = (LinearLayout) HomeFragment.this.getViewById(R.id.relSnackBar);
				snackBarView = (View) snackBarLayout;
				android.support.v4.app.FragmentActivity rationaleActivity = this.getActivity();
				rationale = rationaleActivity.getString(R.string.permission_read_external_storage_rationale);
				callback = new PermissionManager.PermissionSuccessCallback() {
					@Override
					public void onPermissionGranted() {
						if (fbAd != null) {
							fbAd.setAdListener((com.facebook.ads.InterstitialAdListener) new com.facebook.ads.InterstitialAdListener() {
								@Override
								public void onAdLoaded(com.facebook.ads.Ad ad) {
									fbAd.show();
								}

								@Override
								public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
									// Logs the ad error message, or null if no error object came.
									Log.e("~~~fb ad error", adError != null ? adError.getErrorMessage() : null);
									pendingAction = PendingAction.BLUR;
									HomeFragment.this.initImagePicker();
								}

								@Override
								public void onAdClicked(com.facebook.ads.Ad ad) {

								}

								@Override
								public void onLoggingImpression(com.facebook.ads.Ad ad) {

								}

								@Override
								public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

								}

								@Override
								public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
									Log.e("~~~fb ad dismissed", "");
									pendingAction = PendingAction.BLUR;
									HomeFragment.this.initImagePicker();
									fbAd.setAdListener(null);
									if (!fbAd.isAdLoaded())
										fbAd.loadAd();
								}
							});
						}
						if (fbAd.isAdLoaded()) {
							if (fbAd != null) {
								fbAd.show();
							}
						} else {
							if (fbAd != null) {
								fbAd.loadAd();
							}
						}

					}


				};
			}
		} else {
			// Photo editor skips the interstitial; once permission is granted it records PhotoEdit
			// and opens the picker.
			permissionManager = PermissionManager.INSTANCE;
			android.support.v4.app.FragmentActivity editorActivity = this.getActivity();
			hostActivity = (Activity) editorActivity;
			LinearLayout snackBarLayout = (LinearLayout) HomeFragment.this.getViewById(R.id.relSnackBar);

			snackBarView = (View) snackBarLayout;
			rationale = this.getString(R.string.permission_read_external_storage_rationale);
			callback = new PermissionManager.PermissionSuccessCallback() {
				@Override
				public void onPermissionGranted() {
					pendingAction = PendingAction.PhotoEdit;
					HomeFragment.this.initImagePicker();
				}
			};
		}

		// Only the three tool branches get here, since every other branch returned; the callback
		// runs once permission is granted.
		permissionManager.requestStoragePermissions(hostActivity, snackBarView, rationale, (PermissionManager.PermissionSuccessCallback) callback);
	}

	public void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}

	// Looks views up in the fragment's root view once and keeps them by id.
	public View getViewById(int id) {
		if (this.viewCache == null) {
			// Created lazily on first lookup.
			this.viewCache = new HashMap();
		}

		View cached = (View) this.viewCache.get(id);
		// An id that findViewById could not find is stored as null, so it is looked up again on
		// the next call.
		if (cached == null) {
			View root = this.getView();
			// Before the view exists or after it is destroyed, null is returned and nothing is
			// cached.
			if (root == null) {
				return null;
			}
			cached = root.findViewById(id);
			this.viewCache.put(id, cached);
		}
		return cached;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the chooser type and path saved by onSaveInstanceState, so a result arriving
		// after recreation can rebuild the picker.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type")) {
				this.chooserType = savedInstanceState.getInt("chooser_type");
			}

			if (savedInstanceState.containsKey("orig")) {
				this.imagePath = savedInstanceState.getString("orig");
			}
		}

		Class fragmentClass = this.getClass();
		Log.d(fragmentClass.getName(), "onActivityCreated: " + this.imagePath + " T: " + this.chooserType);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in onActivityCreated and onViewStateRestored.
		outState.putInt("chooser_type", this.chooserType);
		outState.putString("orig", this.imagePath);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so views from the destroyed hierarchy are not returned once a new view is
		// created.
		this.clearViewCache();
		// the view's interstitial goes with it; the next view makes its own
		fbAd.destroy();
	}

	@Override
	public void onViewStateRestored(Bundle state) {
		super.onViewStateRestored(state);
		// Restores imagePath only when the bundle also carries "activity_result_over".
		if (state != null && state.containsKey("chooser_type")) {
			this.chooserType = state.getInt("chooser_type");
		}

		if (state != null && state.containsKey("activity_result_over")) {
			this.imagePath = state.getString("orig");
		}

	}

	/**
	 * Static getters and setters over the shared ad fields; the instance is never needed, only
	 * reached through HomeFragment.companion.
	 */
	public static final class Companion {
		private Companion() {
		}

		public AdsBanner getCurrentAd() {
			return HomeFragment.currentAd;
		}

		public void setCurrentAd(AdsBanner currentAd) {
			HomeFragment.currentAd = currentAd;
		}

		public void setAppsResponse(AdsResponse appsResponse) {
			HomeFragment.appsResponse = appsResponse;
		}

		public AdsResponse getAppsResponse() {
			return HomeFragment.appsResponse;
		}
	}

	/**
	 * Tool chosen before picking; NONE is the starting value, and onActivityResult opens no editor
	 * for NONE or MAKEUP.
	 */
	enum PendingAction {
		NONE,
		PhotoEdit,
		BLUR,
		SHAPE,
		MAKEUP
	}

}
