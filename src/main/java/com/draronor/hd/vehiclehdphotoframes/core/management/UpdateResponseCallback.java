/*
 * Handles the server's answer to the request started in DataUpdateManager.fetchData. A response is
 * parsed into ResourceConfig and stored in the manager; then the vcode and cvcode pair goes to the
 * update check file and the raw body to the update data file, and the asset sync starts when
 * forceFetch is set. In all cases the shared progress dialog is dismissed and onSuccess fires,
 * except after a parsed response with forceFetch set, where the asset task fires it instead.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.draronor.hd.vehiclehdphotoframes.vq2.callback.DataCallback;
import com.draronor.hd.vehiclehdphotoframes.network.model.ResourceConfig;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateResponseCallback implements Callback<ResponseBody> {
    final Gson gson;
    final Activity activity;

    UpdateResponseCallback(Gson paramGson, Activity paramActivity) {
        this.gson = paramGson;
        this.activity = paramActivity;
    }

    @Override
    public void onResponse(Call<ResponseBody> paramCall, Response<ResponseBody> response) {
        Intrinsics.checkParameterIsNotNull(paramCall, "call");
        Intrinsics.checkParameterIsNotNull(response, "responsebody");
        try {
            ResponseBody body = response.body();
            if (body == null)
                Intrinsics.throwNpe();
            // An OkHttp body can be read only once, so this one string serves both for parsing and
            // for saving.
            String str1 = body.string();
            // A body Gson cannot parse throws into the catch below and leaves data as it was; an
            // empty body yields null, which skips the saving steps.
            DataUpdateManager.INSTANCE.setData(gson.fromJson(str1, ResourceConfig.class));
            if (DataUpdateManager.INSTANCE.getData() != null) {
                ResourceConfig tmpres = DataUpdateManager.INSTANCE.getData();
                if (tmpres == null)
                    Intrinsics.throwNpe();
                String str2 = tmpres.getVCode();
                tmpres = DataUpdateManager.INSTANCE.getData();
                if (tmpres == null)
                    Intrinsics.throwNpe();
                String str3 = tmpres.getCvCode();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("vcode", str2);
                    jsonObject.put("cvcode", str3);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                FileStorage fileStorage = FileStorage.INSTANCE;
                File updateCheckFile = FileStorage.INSTANCE.getUpdateCheckFile((Context) this.activity);
                if (jsonObject == null)
                    Intrinsics.throwNpe();
                String updateCheck = jsonObject.toString();
                Intrinsics.checkExpressionValueIsNotNull(updateCheck, "updateCheckObj!!.toString()");
                // Writing this file marks the app as past its first launch for the next
                // connectivityAvailable call.
                fileStorage.saveResponse(updateCheckFile, updateCheck);
                // The asset task calls onSuccess when it finishes, which is why the finally block
                // skips onSuccess in this case.
                if (DataUpdateManager.isForceFetch(DataUpdateManager.INSTANCE))
                    new DataUpdateManager.FetchAssetsFileContentTask().execute(new Void[0]);
                File updateDataFile = FileStorage.INSTANCE.getUpdateDataFile((Context) this.activity);
                Intrinsics.checkExpressionValueIsNotNull(str1, "response");
                fileStorage.saveResponse(updateDataFile, str1);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            ProgressDialog progressDialog = DataUpdateManager.getProgressDialog(DataUpdateManager.INSTANCE);
            if (progressDialog == null)
                Intrinsics.throwNpe();
            progressDialog.dismiss();
            // With forceFetch set and data parsed, nothing is called here; with forceFetch unset,
            // or data null, onSuccess is called right away.
            if ((DataUpdateManager.INSTANCE.getData() == null) || (!DataUpdateManager.isForceFetch(DataUpdateManager.INSTANCE))) {
                DataCallback callback = DataUpdateManager.getCallback(DataUpdateManager.INSTANCE);
                if (callback == null)
                    Intrinsics.throwNpe();
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        try {
            t.printStackTrace();
            ProgressDialog tmpObj = DataUpdateManager.getProgressDialog(DataUpdateManager.INSTANCE);
            if (tmpObj == null) {
                Intrinsics.throwNpe();
            }
            tmpObj.dismiss();
            DataCallback tmpObj2 = DataUpdateManager.getCallback(DataUpdateManager.INSTANCE);
            if (tmpObj2 == null) {
                Intrinsics.throwNpe();
            }
            tmpObj2.onSuccess();
            return;
        } catch (Exception localException) {
        }
    }
}
