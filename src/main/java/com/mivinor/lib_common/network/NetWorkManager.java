/*
 * Keeps the shared Retrofit instance and lazily builds one ApiService proxy for the app. init()
 * must run before getApiService(). getApiService() returns null while offline.
 */
package com.mivinor.lib_common.network;

import com.mivinor.lib_common.network.client.RetrofitClient;
import com.mivinor.lib_common.utils.NetWorkUtils;
import com.mivinor.lib_common.utils.ToastUtils;

import okhttp3.Request;

import retrofit2.Retrofit;

public class NetWorkManager {
    private static volatile NetWorkManager singleton = null;
    private static volatile ApiService apiService = null;
    private static Retrofit retrofit = null;
    public NetWorkManager(){ }

    /**
     * Sets a static field, so one call serves all instances. If it is skipped, retrofit stays null
     * and create throws.
     */
    public void init(){
        retrofit = RetrofitClient.INSTANCE.getRetrofit();
    }

    /**
     * Uses double-checked locking. The volatile singleton field makes the finished instance
     * visible to other threads.
     */
    public static NetWorkManager getInstance(){
        if (singleton == null){
            synchronized (NetWorkManager.class){
                if (singleton == null){
                    singleton = new NetWorkManager();
                }
            }
        }
        return singleton;
    }
    public static ApiService getApiService(){
            //无网络时候的情况；
        if (apiService == null){
            synchronized (Request.class){
                // The network check runs only until the proxy exists. When offline it shows a
                // toast and returns null, so callers must null-check.
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("网络状态不佳，请检查您的网络");
                    return null;
                }else{
                    apiService = retrofit.create(ApiService.class);
                }
            }
        }

        return apiService;
    }
}
