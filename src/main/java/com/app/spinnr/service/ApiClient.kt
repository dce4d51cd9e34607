package com.app.spinnr.service

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit clients for ApiInterface. All three reach the server at BASE_URL: client for
 * most calls, client2 for the repeated polls (its own connections and dispatcher), mediaClient for
 * uploads (long timeouts). A full URL for any other host (splash video, Google Places, FCM) is sent
 * to BASE_URL's host as well, keeping its path and query.
 */
class ApiClient {
    companion object {
        /** The one address setting: the backend on this machine, or -Dspinnr.api.url=... */
        @JvmField
        val BASE_URL: String = System.getProperty("spinnr.api.url", "http://127.0.0.1:8765/")

        // The getters are renamed on the JVM so that getClient() and friends can stand beside them.
        @get:JvmName("client") val client: ApiInterface by lazy { build(30) }
        @get:JvmName("client2") val client2: ApiInterface by lazy { build(30) }
        @get:JvmName("mediaClient") val mediaClient: ApiInterface by lazy { build(300) }

        fun getClient() = client
        fun getClient2() = client2
        fun getMediaClient() = mediaClient

        private fun build(timeoutSeconds: Long): ApiInterface {
            val base = BASE_URL.toHttpUrl()
            val http = OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val url = chain.request().url.newBuilder()
                        .scheme(base.scheme).host(base.host).port(base.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(base)
                .client(http)
                // The PHP replies are read leniently.
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                // Callbacks run on the main thread, as Retrofit arranges by itself on a device.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(ApiInterface::class.java)
        }
    }
}
