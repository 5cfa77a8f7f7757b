/*
 * Holds the main screen's state for observers: the news list, the selected item, a load-failure
 * message and several one-shot events that the setter methods push directly. loadNews reuses the
 * news JSON stored under today's date, or else fetches from api and stores the result under that
 * date. The first entry of the published list becomes the selected item, and any exception sets
 * cantLoadNews and sends its text to toastEvent.
 */
package com.torlalix.alltrt.util.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.torlalix.alltrt.api.GithubApi
import com.torlalix.alltrt.news.NaverNewsItem
import com.torlalix.alltrt.util.DateUtil
import com.torlalix.alltrt.util.JsonUtil
import com.torlalix.alltrt.util.SharedHelper
import com.torlalix.alltrt.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(val api : GithubApi) : ViewModel() {

    var naverNewsItems: MutableLiveData<List<NaverNewsItem>> = MutableLiveData()

    var cantLoadNews: MutableLiveData<String> = MutableLiveData()

    var selectedNewsItem: SingleLiveEvent<NaverNewsItem> = SingleLiveEvent()

    var showNewsDetailList: SingleLiveEvent<String> = SingleLiveEvent()

    var showNewsWeb: SingleLiveEvent<String> = SingleLiveEvent()

    var musicCollectionTitle: MutableLiveData<String> = MutableLiveData()
    var notifyAllEvent: MutableLiveData<Boolean> = MutableLiveData()

    var toastEvent: SingleLiveEvent<String> = SingleLiveEvent()

    var isFromDeeplink: MutableLiveData<Boolean> = MutableLiveData()

    fun showNewsDetailList(url: String){
        showNewsDetailList.value = url
    }

    fun showNewsWeb(url: String){
        showNewsWeb.value = url
    }

    fun setNewsItem(item: NaverNewsItem){
        selectedNewsItem.value = item
    }

    fun notifyAllList(){
        notifyAllEvent.value = true
    }

    fun loadNews(url: String) {

        viewModelScope.launch {

            try {
                val todayYYYYmmDD = DateUtil.getyyyyMMdd()
                // News are cached per day; only fetch when today's cache is empty
                val news = SharedHelper.getNewsJson(todayYYYYmmDD).let { json ->
                    if(json.isNotEmpty()){
                        JsonUtil.getFromJson(
                            json,
                            object : TypeToken<List<NaverNewsItem>>() {}.type
                        )
                    } else {
                        // Only the network call leaves the main thread, so the LiveData writes
                        // after it stay on viewModelScope's main dispatcher.
                        val loadedNews = withContext(Dispatchers.IO){
                            api.getData(url)
                        }
                        // The result is saved before it is returned, so later calls on the same
                        // day take the cached branch.
                        SharedHelper.saveNewsJson(todayYYYYmmDD, JsonUtil.getToJson(loadedNews))
                        loadedNews
                    }
                }

                naverNewsItems.value = news
                // With an empty list, get(0) throws: the empty list is already published, and the
                // catch below still reports a failure.
                naverNewsItems.value?.get(0)?.let {
                    selectedNewsItem.value = it
                }

            } catch (e: Exception) {
                cantLoadNews.value =
                    "ニュースインポートに失敗しました。\nしばらくして、もう一度やり直してください。"
                // The exception text goes to a one-shot toast from a new coroutine in the same
                // scope.
                viewModelScope.launch {
                    toastEvent.value = e.toString()
                }
            }
        }
    }
}
