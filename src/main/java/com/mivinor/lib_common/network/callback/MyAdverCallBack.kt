package com.mivinor.lib_common.network.callback

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.helper.CryptLibHelper
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.lib_common.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

/**
 * Callback of an advert query (HttpHelper.getAdverResult / getListAdverResult).
 *
 * Response form: the HTTP body is a plain JSON envelope whose data is the advert list encrypted
 * for CryptLibHelper.decryptTjAd (Base64 of AES/CBC/PKCS5Padding), "" when there is none:
 *   {"code":200,"msg":"成功","data":"<encrypted JSON array of LaunchAdvBean.AdvInfo>"}
 * code 200 is success. Success reaches onSimpleResponse with the decrypted data (the JSON array,
 * or "" for none); a failed code, an HTTP error, an unreadable body and a failed connection reach
 * onException with a message. onComplete follows either way.
 */
abstract class MyAdverCallBack<T> : Observer<Response<String>> {

    abstract fun onSimpleResponse(response: T)

    open fun onException(errorLog: String?) {
        LogUtils.e("MyAdverCallBack onException: $errorLog")
    }

    override fun onSubscribe(d: Disposable) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(response: Response<String>) {
        if (!response.isSuccessful) {
            onException("服务器异常(${response.code()})")
            return
        }
        val bean: AdverResBean?
        val data: String
        try {
            bean = JsonUtil.getResponseObject(response.body(), AdverResBean::class.java)
            if (bean == null) {
                onException("数据解析错误")
                return
            }
            if (bean.code != StatusCallBack.SUCCESS_CODE) {
                onException(bean.msg ?: "请求失败(${bean.code})")
                return
            }
            data = CryptLibHelper.decryptTjAd(bean.data ?: "")
        } catch (e: Exception) {
            onException("数据解析错误")
            return
        }
        onSimpleResponse(data as T)
    }

    override fun onError(e: Throwable) {
        onException(e.message)
        onComplete()
    }

    override fun onComplete() {
    }

    private class AdverResBean : BaseResBean() {
        var data: String? = null
    }
}
