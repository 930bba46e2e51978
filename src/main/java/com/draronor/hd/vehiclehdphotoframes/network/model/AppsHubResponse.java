/*
 * Gson target for the apps hub reply. Home, Top and New each hold an AppItem list, while catDetail
 * groups AppItem lists under a category name. An AppItem names an app, its package and its banner,
 * and it may nest AppLink entries that have their own name, link and icon. The same item type
 * serves both the flat lists and the categories.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AppsHubResponse {

    /**
     * Any list whose key the JSON lacks is left null.
     */
    @SerializedName("Home")
    private ArrayList<AppItem> homeApps;

    @SerializedName("Top")
    private ArrayList<AppItem> topApps;


    @SerializedName("New")
    private ArrayList<AppItem> newApps;

    @SerializedName("catDetail")
    private ArrayList<CategoryItem> categoryDetails;

    public AppsHubResponse() {
    }

    public final ArrayList<AppItem> getHomeApps() {
        return homeApps;
    }

    public final ArrayList<AppItem> getTopApps() {
        return topApps;
    }

    public final ArrayList<AppItem> getNewApps() {
        return newApps;
    }

    public final ArrayList<CategoryItem> getCategoryDetails() {
        return categoryDetails;
    }

    public final class AppItem {

        @SerializedName("app_name")
        private String appName;

        @SerializedName("app_package")
        private String appPackage;

        @SerializedName("banner")
        private String banner;

        /**
         * The JSON key is the capitalised Apps, and key matching is exact, so a lower-case apps
         * key would not bind.
         */
        @SerializedName("Apps")
        private ArrayList<AppLink> apps;

        public final String getAppName() {
            return appName;
        }

        public final String getAppPackage() {
            return appPackage;
        }

        public final String getBanner() {
            return banner;
        }

        public final ArrayList<AppLink> getApps() {
            return apps;
        }

        public final class AppLink {

            @SerializedName("name")
            private String name;

            @SerializedName("link")
            private String link;

            @SerializedName("icon")
            private String icon;

            public final String getName() {
                return name;
            }

            public final String getLink() {
                return link;
            }

            public final String getIcon() {
                return icon;
            }

        }

    }

    /**
     * Its entries reuse AppItem, so a category entry has the same fields as a Home or Top entry.
     */
    public final class CategoryItem {

        @SerializedName("cat_name")
        private String catName;

        @SerializedName("cat_array")
        private ArrayList<AppItem> catApps;

        public final String getCatName() {
            return catName;
        }

        public final ArrayList<AppItem> getCatApps() {
            return catApps;
        }

    }

}
