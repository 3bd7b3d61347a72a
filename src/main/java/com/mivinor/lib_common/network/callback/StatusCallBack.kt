package com.mivinor.lib_common.network.callback

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.helper.CryptLibHelper
import com.mivinor.lib_common.network.exception.CustomException
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.lib_common.utils.LogUtils
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

/**
 * Callback of a main-server request (HttpHelper).
 *
 * Response form: the HTTP body is the envelope JSON encrypted like the request
 * (CryptLibHelper.encryptData(json, KEY, IV): AES/CBC/PKCS5Padding, Base64), decrypted here with
 * CryptLibHelper.decryptData(body, KEY, IV). The envelope is one JSON object holding BaseResBean's
 * fields next to the endpoint's own ones, e.g.
 *   {"code":200,"msg":"成功","servertime":1700000000,"data":{...}}
 * code 200 is success; any other code is a failure whose msg says why. servertime (epoch seconds)
 * is stored under "servertime".
 *
 * Success reaches onSimpleResponse with the decrypted envelope JSON (callers parse it with
 * JsonUtil.getResponseObject). A failed code, an HTTP error, an unreadable body and a failed
 * connection reach onException with a message. onComplete follows either way, so a loading view
 * hidden there always goes away.
 */
abstract class StatusCallBack<T> : Observer<Response<String>> {

    abstract fun onSimpleResponse(response: T)

    open fun onException(errorLog: String?) {
        LogUtils.e("StatusCallBack onException: $errorLog")
    }

    override fun onSubscribe(d: Disposable) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(response: Response<String>) {
        if (!response.isSuccessful) {
            onException("服务器异常(${response.code()})")
            return
        }
        val body: String
        val bean: BaseResBean?
        try {
            body = CryptLibHelper.decryptData(response.body() ?: "", CryptLibHelper.KEY, CryptLibHelper.IV)
            bean = JsonUtil.getResponseObject(body, BaseResBean::class.java)
        } catch (e: Exception) {
            onException("数据解析错误")
            return
        }
        if (bean == null) {
            onException("数据解析错误")
            return
        }
        SharedPreferenceUtils.putLong("servertime", bean.servertime)
        if (bean.code != SUCCESS_CODE) {
            onException(bean.msg ?: "请求失败(${bean.code})")
            return
        }
        onSimpleResponse(body as T)
    }

    override fun onError(e: Throwable) {
        onException(e.message)
        onComplete()
    }

    override fun onComplete() {
    }

    companion object {
        const val SUCCESS_CODE = 200
    }
}
