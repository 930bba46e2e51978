/*
 * Declares the Retrofit endpoints of the app-management backend, resolved against the base URL
 * that RetrofitClient sets. One GET fetches the apps hub, and three form-encoded POSTs send the
 * package name, with both version codes for the notification and data calls.
 */
package com.draronor.hd.vehiclehdphotoframes.network;

import com.draronor.hd.vehiclehdphotoframes.network.model.NotificationResult;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @GET("appServices/getAppsHub.php")
    Call<ResponseBody> getAppsHub();

    @FormUrlEncoded
    @POST("appServices/getPromoAds.php")
    Call<ResponseBody> getPromoAds(@Field("pkgname") String pkgName);

    /**
     * Only this call is decoded by the Gson converter into a model; the other calls hand back the
     * raw body for the caller to parse.
     */
    @FormUrlEncoded
    @POST("appServices/getNotification.php")
    Call<NotificationResult> getNotification(@Field("vcode") String stickerVersionCode, @Field("cvcode") String catVersionCode, @Field("pkgname") String pkgName);

    @FormUrlEncoded
    @POST("appServices/getData.php")
    Call<ResponseBody> getData(@Field("vcode") String stickerVersionCode, @Field("cvcode") String catVersionCode, @Field("pkgname") String pkgName);

}
