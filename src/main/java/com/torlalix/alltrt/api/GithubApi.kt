/*
 * Retrofit endpoint that GETs a caller-given URL and decodes a NaverNewsItem list.
 */
package com.torlalix.alltrt.api

import com.torlalix.alltrt.news.NaverNewsItem
import retrofit2.http.GET
import retrofit2.http.Url

interface GithubApi {
    @GET
    suspend fun getData(@Url url: String) : List<NaverNewsItem>
}
