package com.mivinor.lib_common.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.mivinor.lib_common.helper.CryptLibHelper

/**
 * Turns a params bean into the string a request sends.
 */
object GsonParamUtils {
    private val gson = Gson()
    private val mapGson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * Main server: the bean's Gson JSON encrypted with CryptLibHelper.encryptData(json, KEY, IV),
     * sent as the jiami_data query value.
     */
    @JvmStatic
    fun beanToMd5(params: Any): String {
        return CryptLibHelper.encryptData(gson.toJson(params), CryptLibHelper.KEY, CryptLibHelper.IV)
    }

    /**
     * Advert server: the bean's fields as a map, encrypted by CryptLibHelper.getTjAdEncryptParams
     * (a JSON object of the same fields), sent as the request body.
     */
    @JvmStatic
    fun AdvBeanToMd5(params: Any?): String {
        val map: Map<String, Any>? = mapGson.fromJson(gson.toJson(params), object : TypeToken<Map<String, Any>>() {}.type)
        return CryptLibHelper.getTjAdEncryptParams(map) ?: ""
    }
}
