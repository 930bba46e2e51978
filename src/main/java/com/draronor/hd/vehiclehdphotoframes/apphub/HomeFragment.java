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

import b.ad;

import com.draronor.hd.vehiclehdphotoframes.vq2.AppResources.ViewIds;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;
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
import com.draronor.hd.vehiclehdphotoframes.vq2.widgets.CircleImageView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends android.support.v4.app.i implements View.OnClickListener, com.b.a.a.g {
	public static final Companion companion = new Companion();
	private static AdsBanner currentAd;
	private static AdsResponse appsResponse;
	private static PendingAction pendingAction = PendingAction.NONE;
	private FirstActivity.BannerAdCallback adBannerListener;
	private FirstActivity.NavigateCallback appsHubListener;
	private com.b.a.a.h imagePicker;
	private int chooserType;
	private String imagePath;
	private com.c.a.b.c_2 imageOptions;
	private com.facebook.ads.i fbAd;
	private HashMap viewCache;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_start, container, false);
		fbAd = new com.facebook.ads.i((Context) l(), "YOUR_PLACEMENT_ID");
		if (fbAd != null) {
			fbAd.a();
		}
		return view;
	}

	public HomeFragment() {
	}

	@SuppressLint("ValidFragment")
	public HomeFragment(FirstActivity.NavigateCallback appsHubListener, FirstActivity.BannerAdCallback adBannerListener) {
		this.appsHubListener = appsHubListener;
		this.adBannerListener = adBannerListener;
		this.imageOptions = new com.c.a.b.c_2.a_2()
				.a(R.drawable.img_loading)
				.b(R.drawable.no_image)
				.c(R.drawable.no_image)
				.a(true).b(true).c(true)
				.a(Bitmap.Config.ARGB_8888).a();
	}


	public final class MyAdsAdapter extends RecyclerView.a_2 {
		private Context context;
		private ArrayList<AdsBanner> appAdModelList;

		public MyAdsAdapter(Context context, ArrayList<AdsBanner> appAdModelList) {
			this.context = context;
			this.appAdModelList = appAdModelList;
		}

		@Override
		public int a() {
			return this.appAdModelList.size();
		}

		@Override
		public RecyclerView.x a(ViewGroup parent, int viewType) {
			return (RecyclerView.x) this.createViewHolder(parent, viewType);
		}

		@Override
		public void a(RecyclerView.x holder, int position) {
			MyAdsAdapter.MyAdViewHolder adViewHolder = (MyAdsAdapter.MyAdViewHolder) holder;
			this.bindItem(adViewHolder, position);
		}

		public void bindItem(MyAdViewHolder holder, int position) {
			holder.bind(holder.e());
		}

		public MyAdsAdapter.MyAdViewHolder createViewHolder(ViewGroup parent, int viewType) {

			// create a new view
			View v = LayoutInflater.from(this.context).inflate(R.layout.home_bottom_ads_adapter_item, parent, false);

			return new MyAdViewHolder(v);
		}

		// inner class to hold a reference to each item of RecyclerView
		public final class MyAdViewHolder extends RecyclerView.x {
			private final CircleImageView imageIcon;
			private final RelativeLayout layoutAd;

			public MyAdViewHolder(View itemView) {
				super(itemView);
				this.imageIcon = (CircleImageView) itemView.findViewById(R.id.imageAppIcon);
				this.layoutAd = (RelativeLayout) itemView.findViewById(R.id.layoutAd);
			}

			public final void bind(final int position) {
				View itemView = this.a_5;

				String imageUrl = "http://ads-server.example/appManagement/" + appAdModelList.get(position).getIconPath();
				try {

					com.c.a.b.d_2.a().a(imageUrl, (ImageView) imageIcon, HomeFragment.this.imageOptions, (com.c.a.b.f.a_2) new com.c.a.b.f.c_2() {
						@Override
						public void a(String imageUri, View view, Bitmap loadedImage) {
							super.a(imageUri, view, loadedImage);
							imageIcon.setImageDrawable((Drawable) (new BitmapDrawable(HomeFragment.this.l().getResources(), loadedImage)));
						}
					});
				} catch (OutOfMemoryError error) {

				} catch (Exception e) {

				}
				layoutAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						StoreNavigator.Companion companion = StoreNavigator.Companion;
						android.support.v4.app.j activity = HomeFragment.this.l();
						companion.openAppPage((Activity) activity, appAdModelList.get(position).getAppLink());
					}
				});

			}
		}
	}

	public final class MyAdsAdapter2 extends RecyclerView.a_2 {
		private Context context;
		private ArrayList<AdsBanner> appAdModelList;

		public MyAdsAdapter2(Context context, ArrayList<AdsBanner> appAdModelList) {
			this.context = context;
			this.appAdModelList = appAdModelList;
		}

		@Override
		public int a() {
			return this.appAdModelList.size();
		}

		@Override
		public RecyclerView.x a(ViewGroup parent, int viewType) {
			return (RecyclerView.x) this.createViewHolder(parent, viewType);
		}

		@Override
		public void a(RecyclerView.x holder, int position) {
			MyAdsAdapter2.MyAdViewHolder2 adViewHolder = (MyAdsAdapter2.MyAdViewHolder2) holder;
			this.bindItem(adViewHolder, position);
		}

		public void bindItem(HomeFragment.MyAdsAdapter2.MyAdViewHolder2 holder, int position) {
			holder.bind(holder.e());
		}

		public HomeFragment.MyAdsAdapter2.MyAdViewHolder2 createViewHolder(ViewGroup parent, int viewType) {

			// create a new view
			View v = LayoutInflater.from(this.context).inflate(R.layout.home_top_ads_adapter_item, parent, false);

			return new HomeFragment.MyAdsAdapter2.MyAdViewHolder2(v);
		}

		// inner class to hold a reference to each item of RecyclerView
		public final class MyAdViewHolder2 extends RecyclerView.x {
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
				View itemView = this.a_5;
				appNameText.setText((CharSequence) appAdModelList.get(position).getName());

				String imageUrl = "http://ads-server.example/appManagement/" + appAdModelList.get(position).getIconPath();
				try {

					com.c.a.b.d_2.a().a(imageUrl, imageIcon, HomeFragment.this.imageOptions, (com.c.a.b.f.a_2) (new StickerGridImageListenerStub()));
				} catch (OutOfMemoryError error) {

				} catch (Exception e) {

				}
				layoutAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						StoreNavigator.Companion companion = StoreNavigator.Companion;
						android.support.v4.app.j activity = HomeFragment.this.l();
						companion.openAppPage((Activity) activity, appAdModelList.get(position).getAppLink());
					}
				});

			}
		}
	}


	// Fills the ad lists from the ad data saved after the last successful request.
	private void loadAppsFromCache() {

		Object reader = null;
		try {

			File apk = FileStorage.INSTANCE.getHomeAdDataFile((Context) l());
			reader = new BufferedReader(new FileReader(apk));
			StringBuilder data = new StringBuilder();
			String mLine;
			while ((mLine = ((BufferedReader) reader).readLine()) != null) {
				data.append(mLine).append("\n");

			}
			appsResponse = (AdsResponse) (new com.google.a.e()).a(data.toString(), AdsResponse.class);

			if (appsResponse != null) {
				if (appsResponse.getFullScreenBanners() != null && !appsResponse.getFullScreenBanners().isEmpty()) {
					currentAd = appsResponse.getFullScreenBanners().get(0);
				}
				if (!appsResponse.getAdvDetails().isEmpty()) {
					Context context = (Context) this.l();
					HomeFragment.MyAdsAdapter myAdapter = new HomeFragment.MyAdsAdapter(context, appsResponse.getAdvDetails());

					RecyclerView myView = (RecyclerView) this.getViewById(ViewIds.recyclerViewAdBottom);
					myView.setAdapter((RecyclerView.a_2) myAdapter);
					LinearLayout layout = (LinearLayout) this.getViewById(ViewIds.layoutAdBottom);
					layout.setVisibility(View.VISIBLE);
				} else {
					adBannerListener.onShowBanner();
				}
				if (!appsResponse.getSliderBanners().isEmpty()) {
					Context context = this.l().getApplicationContext();
					HomeFragment.MyAdsAdapter2 myAdapter = new HomeFragment.MyAdsAdapter2(context, appsResponse.getSliderBanners());

					RecyclerView myView = (RecyclerView) this.getViewById(ViewIds.recyclerViewAdTop);
					myView.setAdapter((RecyclerView.a_2) myAdapter);
					LinearLayout layout = (LinearLayout) this.getViewById(ViewIds.layoutAdTop);
					layout.setVisibility(View.VISIBLE);
				}
			}


		} catch (FileNotFoundException notFoundException) {
			notFoundException.printStackTrace();
			try {
				LinearLayout layout = (LinearLayout) this.getViewById(ViewIds.layoutAdTop);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) this.getViewById(ViewIds.layoutAdBottom);
				layout.setVisibility(View.GONE);
				adBannerListener.onShowBanner();
			} catch (Exception e) {

			}

		} catch (IOException ioException) {
			ioException.printStackTrace();
			try {
				LinearLayout layout = (LinearLayout) this.getViewById(ViewIds.layoutAdTop);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) this.getViewById(ViewIds.layoutAdBottom);
				layout.setVisibility(View.GONE);
				adBannerListener.onShowBanner();
			} catch (Exception e) {

			}
		} catch (Exception exception) {
			exception.printStackTrace();
			try {
				LinearLayout layout = (LinearLayout) this.getViewById(ViewIds.layoutAdTop);
				layout.setVisibility(View.GONE);
				layout = (LinearLayout) this.getViewById(ViewIds.layoutAdBottom);
				layout.setVisibility(View.GONE);
				adBannerListener.onShowBanner();
			} catch (Exception e) {

			}
		} finally {

			try {

				if (reader != null)
					((BufferedReader) reader).close();
			} catch (IOException closeException) {
				closeException.printStackTrace();
			}

		}

	}


	private void initImagePicker() {
		this.chooserType = 291;
		this.imagePicker = new com.b.a.a.h((android.support.v4.app.i) this, this.chooserType, false);
		this.imagePicker.c();
		this.imagePicker.a((com.b.a.a.g) this);


		try {
			this.imagePath = this.imagePicker.d();
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	private void recreateImagePicker() {
		this.imagePicker = new com.b.a.a.h((android.support.v4.app.i) this, this.chooserType, true);
		this.imagePicker.a((com.b.a.a.g) this);
		this.imagePicker.a(this.imagePath);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		if (resultCode == -1 && (requestCode == 291 || requestCode == 294)) {
			if (this.imagePicker == null) {
				this.recreateImagePicker();
			}

			this.imagePicker.a(requestCode, data);
		} else if (requestCode == 203) {
			com.theartofdev.edmodo.cropper.d_2.b_2 result = com.theartofdev.edmodo.cropper.d_2.a(data);
			if (resultCode == -1) {
				Uri resultUri = result.b();
				android.support.v4.app.j activity;
				Intent intent;
				switch (pendingAction) {
					case BLUR:
						activity = this.l();
						intent = new Intent((Context) activity, ThreedeeArtMaker.class);
						this.a(intent.putExtra("resultURI", resultUri.toString()));
						return;
					case SHAPE:
						activity = this.l();
						intent = new Intent((Context) activity, BlackNWhiteArtMaker.class);
						this.a(intent.putExtra("resultURI", resultUri.toString()));
						return;
					case PhotoEdit:
						activity = this.l();
						intent = new Intent((Context) activity, PhotoMakingActivity.class);
						this.a(intent.putExtra("resultURI", resultUri.toString()));
						return;
					default:
						return;
				}
			}

		}

	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		RecyclerView myView = (RecyclerView) this.getViewById(ViewIds.recyclerViewAdBottom);
		myView.setLayoutManager((RecyclerView.i) (new LinearLayoutManager((Context) this.l(), 0, false)));
		myView = (RecyclerView) this.getViewById(ViewIds.recyclerViewAdTop);
		myView.setLayoutManager((RecyclerView.i) (new LinearLayoutManager((Context) this.l(), 0, false)));

		LinearLayout layout = (LinearLayout) this.getViewById(ViewIds.layoutAdTop);
		layout.setVisibility(View.GONE);
		layout = (LinearLayout) this.getViewById(ViewIds.layoutAdBottom);
		layout.setVisibility(View.GONE);

		d.m client = RetrofitClient.Companion.getRetrofit();

		ApiService apiService = client.a(ApiService.class);
		if (ConnectivityReceiver.Companion.isConnected()) {
			apiService.getAds(DataUpdateManager.INSTANCE.getExtraParams()).a((d.d_2) (new d.d_2<ad>() {
				@Override
				public void a(d.b_2<ad> call, d.l<ad> response) {

					try {
						ad responseBody = (ad) response.a();

						String responseText = responseBody.e();
						HomeFragment.companion.setAppsResponse((AdsResponse) (new com.google.a.e()).a(responseText, AdsResponse.class));
						if (HomeFragment.companion.getAppsResponse() != null) {
							if (HomeFragment.companion.getAppsResponse().getFullScreenBanners() != null) {
								ArrayList<AdsBanner> fullScreenBanners = HomeFragment.companion.getAppsResponse().getFullScreenBanners();
								if (!fullScreenBanners.isEmpty()) {
									HomeFragment.companion.setCurrentAd(HomeFragment.companion.getAppsResponse().getFullScreenBanners().get(0));
								}
							}

							ArrayList<AdsBanner> advDetails = HomeFragment.companion.getAppsResponse().getAdvDetails();
							if (!advDetails.isEmpty()) {
								Context context = (Context) HomeFragment.this.l();
								HomeFragment.MyAdsAdapter myAdapter = HomeFragment.this.new MyAdsAdapter(context, HomeFragment.companion.getAppsResponse().getAdvDetails());
								RecyclerView bottomView = (RecyclerView) HomeFragment.this.getViewById(ViewIds.recyclerViewAdBottom);
								bottomView.setAdapter((RecyclerView.a_2) myAdapter);
								LinearLayout bottomLayout = (LinearLayout) HomeFragment.this.getViewById(ViewIds.layoutAdBottom);
								bottomLayout.setVisibility(View.VISIBLE);
							} else {
								HomeFragment.this.adBannerListener.onShowBanner();
							}

							ArrayList<AdsBanner> sliderBanners = HomeFragment.companion.getAppsResponse().getSliderBanners();
							if (!sliderBanners.isEmpty()) {
								Context context = null;
								android.support.v4.app.j activity = HomeFragment.this.l();
								if (activity != null) {
									context = activity.getApplicationContext();
								}

								HomeFragment.MyAdsAdapter2 myAdapter2 = HomeFragment.this.new MyAdsAdapter2(context, HomeFragment.companion.getAppsResponse().getSliderBanners());
								RecyclerView topView = (RecyclerView) HomeFragment.this.getViewById(ViewIds.recyclerViewAdTop);
								topView.setAdapter((RecyclerView.a_2) myAdapter2);
								LinearLayout topLayout = (LinearLayout) HomeFragment.this.getViewById(ViewIds.layoutAdTop);
								topLayout.setVisibility(View.VISIBLE);
							}

							FileStorage.INSTANCE.saveResponse(FileStorage.INSTANCE.getHomeAdDataFile((Context) HomeFragment.this.l()), responseText);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						HomeFragment.this.loadAppsFromCache();
					}
				}

				@Override
				public void a(d.b_2<ad> call, Throwable t) {
					HomeFragment.this.loadAppsFromCache();
				}
			}));
		} else {
			this.loadAppsFromCache();
		}

		((LinearLayout) this.getViewById(ViewIds.linearStart)).setOnClickListener((View.OnClickListener) this);
		((LinearLayout) this.getViewById(ViewIds.linearBlurShape)).setOnClickListener((View.OnClickListener) this);
		((LinearLayout) this.getViewById(ViewIds.linearAppHub)).setOnClickListener((View.OnClickListener) this);
		((LinearLayout) this.getViewById(ViewIds.linearMyAlbum)).setOnClickListener((View.OnClickListener) this);
		((LinearLayout) this.getViewById(ViewIds.linearMoreApps)).setOnClickListener((View.OnClickListener) this);
		((LinearLayout) this.getViewById(ViewIds.linearBWShape)).setOnClickListener((View.OnClickListener) this);
		((Button) this.getViewById(ViewIds.btnPhotoEditor)).setOnClickListener(this);
		((Button) this.getViewById(ViewIds.btnBlurShape)).setOnClickListener(this);
		((Button) this.getViewById(ViewIds.btnAppHub)).setOnClickListener(this);
		((Button) this.getViewById(ViewIds.btnMyAlbum)).setOnClickListener(this);
		((Button) this.getViewById(ViewIds.btnMore)).setOnClickListener(this);
		((Button) this.getViewById(ViewIds.btnBWShape)).setOnClickListener(this);
	}

	@Override
	public void a(final com.b.a.a.c_2 image) {
		Class fragmentClass = this.getClass();
		Log.d(fragmentClass.getName(), "onImageChosen: " + image.a());
		this.imagePath = image.a();
		com.theartofdev.edmodo.cropper.d_2.a_2 cropBuilder = com.theartofdev.edmodo.cropper.d_2.a(Uri.parse("file://" + image.b())).a(CropImageView.c_2.ON);
		android.support.v4.app.j activity = this.l();
		cropBuilder.a((Context) activity, (android.support.v4.app.i) this);
	}

	@Override
	public void a(final com.b.a.a.d_2 images) {

	}


	@Override
	public void a_(final String reason) {
		android.support.v4.app.j activity = this.l();

		Runnable showError = (Runnable) (new Runnable() {
			@Override
			public final void run() {
				Toast.makeText((Context) HomeFragment.this.l(), (CharSequence) reason, 1).show();
			}
		});
		activity.runOnUiThread(showError);
	}

	@Override
	public void onClick(View v) {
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
					if ((viewId != null && viewId == R.id.linearAppHub) || (viewId != null && viewId == R.id.btnAppHub)) {
						appsHubListener.onNavigate();
						return;
					} else if ((viewId == null || viewId != R.id.linearMyAlbum) && (viewId == null || viewId != R.id.btnMyAlbum)) {
						if ((viewId == null || viewId != R.id.linearMoreApps) && (viewId == null || viewId != R.id.btnMore)) {
							return;
						}

						StoreNavigator.Companion companion = StoreNavigator.Companion;
						android.support.v4.app.j activity = this.l();
						companion.openDeveloperPage((Activity) activity);
						return;
					} else {
						if (fbAd != null) {
							fbAd.a((com.facebook.ads.k) new com.facebook.ads.k() {
								@Override
								public void a(com.facebook.ads.a_2 ad) {
								}

								@Override
								public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {
									HomeFragment.this.a(new Intent((Context) HomeFragment.this.l(), PhotoGridActivity.class));
								}

								@Override
								public void b(com.facebook.ads.a_2 ad) {

								}

								@Override
								public void c(com.facebook.ads.a_2 ad) {

								}

								@Override
								public void d(com.facebook.ads.a_2 ad) {

								}

								@Override
								public void e(com.facebook.ads.a_2 ad) {
									HomeFragment.this.a(new Intent((Context) HomeFragment.this.l(), PhotoGridActivity.class));
									if (!fbAd.b())
										fbAd.a();

								}
							});
						}
						if (fbAd.b()) {
							if (fbAd != null) {
								fbAd.c();
							}
						} else {
							if (fbAd != null) {
								fbAd.a();
							}
						}
						return;
					}
				} else {
					permissionManager = PermissionManager.INSTANCE;
					android.support.v4.app.j shapeActivity = this.l();
					hostActivity = (Activity) shapeActivity;
					LinearLayout snackBarLayout = (LinearLayout) HomeFragment.this.getViewById(ViewIds.relSnackBar);
					snackBarView = (View) snackBarLayout;
					android.support.v4.app.j rationaleActivity = this.l();
					rationale = rationaleActivity.getString(R.string.permission_read_external_storage_rationale);
					callback = new PermissionManager.PermissionSuccessCallback() {
						@Override
						public void onPermissionGranted() {
							if (fbAd != null) {
								fbAd.a((com.facebook.ads.k) new com.facebook.ads.k() {
									@Override
									public void a(com.facebook.ads.a_2 ad) {
									}

									@Override
									public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {
										pendingAction = PendingAction.SHAPE;
										HomeFragment.this.initImagePicker();
									}

									@Override
									public void b(com.facebook.ads.a_2 ad) {

									}

									@Override
									public void c(com.facebook.ads.a_2 ad) {

									}

									@Override
									public void d(com.facebook.ads.a_2 ad) {

									}

									@Override
									public void e(com.facebook.ads.a_2 ad) {
										pendingAction = PendingAction.SHAPE;
										HomeFragment.this.initImagePicker();
										if (!fbAd.b())
											fbAd.a();
									}
								});
							}
							if (fbAd.b()) {
								if (fbAd != null) {
									fbAd.c();
								}
							} else {
								if (fbAd != null) {
									fbAd.a();
								}
							}

						}
					};
				}
			} else {
				permissionManager = PermissionManager.INSTANCE;
				android.support.v4.app.j blurActivity = this.l();
				hostActivity = (Activity) blurActivity;
				LinearLayout snackBarLayout = (LinearLayout) HomeFragment.this.getViewById(ViewIds.relSnackBar);
				snackBarView = (View) snackBarLayout;
				android.support.v4.app.j rationaleActivity = this.l();
				rationale = rationaleActivity.getString(R.string.permission_read_external_storage_rationale);
				callback = new PermissionManager.PermissionSuccessCallback() {
					@Override
					public void onPermissionGranted() {
						if (fbAd != null) {
							fbAd.a((com.facebook.ads.k) new com.facebook.ads.k() {
								@Override
								public void a(com.facebook.ads.a_2 ad) {
								}

								@Override
								public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {
									Log.e("~~~fb ad error", adError != null ? adError.b() : null);
									pendingAction = PendingAction.BLUR;
									HomeFragment.this.initImagePicker();
								}

								@Override
								public void b(com.facebook.ads.a_2 ad) {

								}

								@Override
								public void c(com.facebook.ads.a_2 ad) {

								}

								@Override
								public void d(com.facebook.ads.a_2 ad) {

								}

								@Override
								public void e(com.facebook.ads.a_2 ad) {
									Log.e("~~~fb ad dismissed", "");
									pendingAction = PendingAction.BLUR;
									HomeFragment.this.initImagePicker();
									if (!fbAd.b())
										fbAd.a();
								}
							});
						}
						if (fbAd.b()) {
							if (fbAd != null) {
								fbAd.c();
							}
						} else {
							if (fbAd != null) {
								fbAd.a();
							}
						}

					}


				};
			}
		} else {
			permissionManager = PermissionManager.INSTANCE;
			android.support.v4.app.j editorActivity = this.l();
			hostActivity = (Activity) editorActivity;
			LinearLayout snackBarLayout = (LinearLayout) HomeFragment.this.getViewById(ViewIds.relSnackBar);

			snackBarView = (View) snackBarLayout;
			rationale = this.a(R.string.permission_read_external_storage_rationale);
			callback = new PermissionManager.PermissionSuccessCallback() {
				@Override
				public void onPermissionGranted() {
					pendingAction = PendingAction.PhotoEdit;
					HomeFragment.this.initImagePicker();
				}
			};
		}

		permissionManager.requestPermission(hostActivity, snackBarView, rationale, (PermissionManager.PermissionSuccessCallback) callback);
	}

	public void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}

	// Looks views up in the fragment's root view once and keeps them by id.
	public View getViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View cached = (View) this.viewCache.get(id);
		if (cached == null) {
			View root = this.w();
			if (root == null) {
				return null;
			}
			cached = root.findViewById(id);
			this.viewCache.put(id, cached);
		}
		return cached;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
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
	public void e(Bundle outState) {
		super.e(outState);
		outState.putInt("chooser_type", this.chooserType);
		outState.putString("orig", this.imagePath);
	}

	@Override
	public void f() {
		super.f();
		this.clearViewCache();
	}

	@Override
	public void k(Bundle state) {
		super.k(state);
		if (state != null && state.containsKey("chooser_type")) {
			this.chooserType = state.getInt("chooser_type");
		}

		if (state != null && state.containsKey("activity_result_over")) {
			this.imagePath = state.getString("orig");
		}

	}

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

	enum PendingAction {
		NONE,
		PhotoEdit,
		BLUR,
		SHAPE,
		MAKEUP
	}

}
