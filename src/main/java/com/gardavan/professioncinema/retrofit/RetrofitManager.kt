package com.gardavan.professioncinema.retrofit

import com.gardavan.professioncinema.constacts.Constacts

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 管理类
 * One Retrofit service for the whole app. Every request goes through CommonInterceptor, which adds
 * the token or switches the version request to its own host.
 */
class RetrofitManager private constructor() {

    private val service: RetrofitService

    init {
        val client = OkHttpClient.Builder()
                .addInterceptor(CommonInterceptor())
                .build()
        // The system property "professioncinema.api" replaces the boss host, so runs can point at
        // a local server. Retrofit needs the value to end with "/".
        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("professioncinema.api") ?: Constacts.BASE.BASE_URL_BOSS)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        service = retrofit.create(RetrofitService::class.java)
    }

    fun RetrofitService(): RetrofitService {
        return service
    }

    companion object {
        private var singleton: RetrofitManager? = null

        /**
         * The base URL is read once, when the first caller creates the manager.
         */
        @Synchronized
        fun getSingleton(): RetrofitManager {
            if (singleton == null) {
                singleton = RetrofitManager()
            }
            return singleton!!
        }
    }
}
