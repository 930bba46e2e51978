package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;
import com.draronor.hd.vehiclehdphotoframes.vq2.R;

/**
 * Opens the store: an app's page (the "rate us" link, the promoted apps) and the developer's page
 * ("More apps"). The store app is asked first; without one the store's web page opens.
 */
public final class StoreNavigator {
    public static final StoreNavigator.Companion Companion = new StoreNavigator.Companion();
    public static final StoreNavigator.Companion INSTANCE = Companion;

    private StoreNavigator() {
    }

    public static final class Companion {
        private Companion() {
        }

        // An app's page, by package name; a link that already has a scheme opens as it is
        public final void openAppPage(Activity activity, String packageOrLink) {
            if (packageOrLink.contains("://")) {
                open(activity, packageOrLink, null);
            } else {
                open(activity, "market://details?id=" + packageOrLink, "https://play.google.com/store/apps/details?id=" + packageOrLink);
            }
        }

        // The developer's page, under the developer name the app's data gives
        public final void openDeveloperPage(Activity activity) {
            ResourceConfig data = DataUpdateManager.INSTANCE.getData();
            String developer = data != null && !TextUtils.isEmpty(data.getGdcName()) ? data.getGdcName() : activity.getString(R.string.developer_name);
            open(activity, "market://search?q=pub:" + Uri.encode(developer), "https://play.google.com/store/apps/developer?id=" + Uri.encode(developer));
        }

        private void open(Activity activity, String uri, String webUri) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (ActivityNotFoundException e) {
                if (webUri != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
                }
            }
        }
    }
}
