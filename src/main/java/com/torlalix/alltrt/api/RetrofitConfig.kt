/*
 * Builds the HTTP stack in call order: an OkHttpClient with one shared timeout, a Retrofit on a
 * fixed base URL that decodes JSON with Gson, and a generic helper that turns an interface into a
 * working client.
 */
package com.torlalix.alltrt.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val API_URL = "https://dapi.kakao.com/v2/"
/**
 * In milliseconds, so 60000 is 60 seconds, used for connect, read and write alike.
 */
const val CONNECTION_TIMEOUT : Long = 60000

fun provideOkHttpClient() : OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
        .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
        .build()
}

fun provideRetrofit(okHttpClient: OkHttpClient) : Retrofit {
    return Retrofit.Builder()
        .baseUrl(API_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()
}

/**
 * reified T lets T::class.java be read at the call site, e.g. createApi<GithubApi>(retrofit).
 */
inline fun <reified T> createApi(retrofit: Retrofit) : T {
    return retrofit.create(T::class.java)
}
