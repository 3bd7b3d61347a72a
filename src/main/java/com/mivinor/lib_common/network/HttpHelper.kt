/*
 * Holds one shared HttpHelper whose public methods each pass the matching ApiService Observable to
 * request, together with the caller's callback. request swaps a missing ApiService for an error
 * Observable, so every call reaches its callback by the same path. StatusCallBack, MyAdverCallBack
 * and MyAdverOperateCallBack are all Observer<Response<String>>, which lets the one request method
 * serve all three. The class keeps no state apart from its single instance.
 */
package com.mivinor.lib_common.network

import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import java.net.ConnectException

/**
 * Sends the ApiService requests the models make: one method per ApiService call, same name, the
 * encrypted params string (GsonParamUtils) and the callback. The request runs on the io scheduler,
 * the callback on the main thread; failures go through HttpResultFunction.
 */
class HttpHelper private constructor() {

    companion object {
        /**
         * by lazy builds the instance on first use; its default mode is synchronized, so threads
         * calling get() at the same time share one instance.
         */
        private val instance: HttpHelper by lazy { HttpHelper() }

        /**
         * This is the only way to obtain the helper, since the constructor is private.
         */
        fun get(): HttpHelper = instance
    }

    /**
     * Like every StatusCallBack method below, the callback decrypts the body and stores its
     * servertime before checking for code 200.
     */
    fun loginResult(param: String, callBack: StatusCallBack<String>) {
        request(api()?.loginResult(param), callBack)
    }

    fun getCodeResult(param: String, callBack: StatusCallBack<String>) {
        request(api()?.getCodeResult(param), callBack)
    }

    fun queryBuildingList(param: String, callBack: StatusCallBack<String>) {
        request(api()?.queryBuildingList(param), callBack)
    }

    fun setDefaultBuilding(param: String, callBack: StatusCallBack<String>) {
        request(api()?.setDefaultBuilding(param), callBack)
    }

    fun getUserDetail(param: String, callBack: StatusCallBack<String>) {
        request(api()?.getUserDetail(param), callBack)
    }

    fun updateURORAInfo(param: String, callBack: StatusCallBack<String>) {
        request(api()?.updateURORAInfo(param), callBack)
    }

    fun reportKeyData(param: String, callBack: StatusCallBack<String>) {
        request(api()?.reportKeyData(param), callBack)
    }

    fun queryBuildingVisitorUser(param: String, callBack: StatusCallBack<String>) {
        request(api()?.queryBuildingVisitorUser(param), callBack)
    }

    fun queryKeyUserAppKeyList(param: String, callBack: StatusCallBack<String>) {
        request(api()?.queryKeyUserAppKeyList(param), callBack)
    }

    fun getAppKeyPassword(param: String, callBack: StatusCallBack<String>) {
        request(api()?.getAppKeyPassword(param), callBack)
    }

    fun bindBuildingDeviceId(param: String, callBack: StatusCallBack<String>) {
        request(api()?.bindBuildingDeviceId(param), callBack)
    }

    fun unBindBuildingDeviceId(param: String, callBack: StatusCallBack<String>) {
        request(api()?.unBindBuildingDeviceId(param), callBack)
    }

    fun queryBuildingDevice(param: String, callBack: StatusCallBack<String>) {
        request(api()?.queryBuildingDevice(param), callBack)
    }

    fun reportBurnedDevice(param: String, callBack: StatusCallBack<String>) {
        request(api()?.reportBurnedDevice(param), callBack)
    }

    fun userFeedback(param: String, callBack: StatusCallBack<String>) {
        request(api()?.userFeedback(param), callBack)
    }

    fun getWeather(param: String, callBack: StatusCallBack<String>) {
        request(api()?.getWeather(param), callBack)
    }

    fun userLogoff(param: String, callBack: StatusCallBack<String>) {
        request(api()?.userLogoff(param), callBack)
    }

    fun clearBuildingDeviceMac(param: String, callBack: StatusCallBack<String>) {
        request(api()?.clearBuildingDeviceMac(param), callBack)
    }

    fun queryBuildingNotice(param: String, callBack: StatusCallBack<String>) {
        request(api()?.queryBuildingNotice(param), callBack)
    }

    fun getBuildingNoticeDetail(param: String, callBack: StatusCallBack<String>) {
        request(api()?.getBuildingNoticeDetail(param), callBack)
    }

    fun readBuildingNotice(param: String, callBack: StatusCallBack<String>) {
        request(api()?.readBuildingNotice(param), callBack)
    }

    fun upVersion(param: String, callBack: StatusCallBack<String>) {
        request(api()?.upVersion(param), callBack)
    }

    /**
     * The upload sends form fields and an optional file part instead of one encrypted string; part
     * may be null.
     */
    fun getUpLoadFileResult(params: HashMap<String, RequestBody>, part: MultipartBody.Part?, callBack: StatusCallBack<String>) {
        request(api()?.getUpLoadFileResult(params, part), callBack)
    }

    /**
     * Advert queries reply in a plain JSON envelope, so this callback decrypts only its data
     * field.
     */
    fun getAdverResult(param: String, callBack: MyAdverCallBack<out String?>) {
        request(api()?.getAdverResult(param), callBack)
    }

    fun getListAdverResult(param: String, callBack: MyAdverCallBack<out String?>) {
        request(api()?.getListAdverResult(param), callBack)
    }

    /**
     * Show and click reports get MyAdverOperateCallBack, which checks for code 200 and passes the
     * JSON on unchanged.
     */
    fun upAdverShowResult(param: String, callBack: MyAdverOperateCallBack<out String?>) {
        request(api()?.upAdverShowResult(param), callBack)
    }

    fun upAdverClickResult(param: String, callBack: MyAdverOperateCallBack<out String?>) {
        request(api()?.upAdverClickResult(param), callBack)
    }

    /**
     * NetWorkManager gives no ApiService while the device is offline; the request then fails as
     * a connection failure.
     */
    private fun api(): ApiService? = NetWorkManager.getApiService()

    /**
     * A null observable becomes an error carrying a ConnectException, so that case goes down the
     * same chain as a network failure. subscribeOn puts the HTTP call on the io scheduler. Because
     * onErrorResumeNext sits after observeOn, HttpResultFunction receives errors on the main
     * thread, and whatever Observable it returns is what the callback observes. Where the
     * callback's onError is reached, it also runs its onComplete.
     */
    private fun request(observable: Observable<Response<String>>?, callBack: Observer<Response<String>>) {
        (observable ?: Observable.error(ConnectException("网络状态不佳，请检查您的网络")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(HttpResultFunction<Response<String>>())
            .subscribe(callBack)
    }
}
