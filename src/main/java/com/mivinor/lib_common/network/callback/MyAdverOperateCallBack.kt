package com.mivinor.lib_common.network.callback

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.lib_common.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

/**
 * Callback of an advert show/click report (HttpHelper.upAdverShowResult / upAdverClickResult).
 *
 * Response form: the plain JSON envelope of the advert server, {"code":200,"msg":"成功"}; code 200
 * is success. Success reaches onSimpleResponse with that JSON; a failed code, an HTTP error, an
 * unreadable body and a failed connection reach onException with a message. onComplete follows
 * either way.
 */
abstract class MyAdverOperateCallBack<T> : Observer<Response<String>> {

    abstract fun onSimpleResponse(response: T)

    open fun onException(errorLog: String?) {
        LogUtils.e("MyAdverOperateCallBack onException: $errorLog")
    }

    override fun onSubscribe(d: Disposable) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(response: Response<String>) {
        if (!response.isSuccessful) {
            onException("服务器异常(${response.code()})")
            return
        }
        val body = response.body()
        val bean: BaseResBean?
        try {
            bean = JsonUtil.getResponseObject(body, BaseResBean::class.java)
        } catch (e: Exception) {
            onException("数据解析错误")
            return
        }
        if (bean == null) {
            onException("数据解析错误")
            return
        }
        if (bean.code != StatusCallBack.SUCCESS_CODE) {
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
}
