package com.mivinor.lib_common.network.client

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit for ApiService, whose endpoints carry absolute URLs on two hosts: the main server
 * http://app.estate-keys.example/ and the advert server http://203.0.113.20:9091/.
 *
 * Setting: the system property "mivinor.server.url" (SERVER_URL_PROPERTY), e.g.
 * -Dmivinor.server.url=http://127.0.0.1:8080/ . When it is set, every request to either host goes
 * to that URL's scheme, host and port instead (path and query unchanged). It is read on every
 * request; when it is absent the URLs stay as written.
 */
object RetrofitClient {
    const val SERVER_URL_PROPERTY = "mivinor.server.url"
    private val SERVER_HOSTS = setOf("app.estate-keys.example", "203.0.113.20")

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://app.estate-keys.example/")
        .client(OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val server = System.getProperty(SERVER_URL_PROPERTY)?.let { HttpUrl.parse(it) }
                if (server == null || request.url().host() !in SERVER_HOSTS) {
                    chain.proceed(request)
                } else {
                    val url = request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            }
            .build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
