/*
 * Keeps app flags, counters and small string sets in one private SharedPreferences file, reached
 * through a companion object so callers use static-style access. The preferences are opened lazily
 * on first use with the context stored by init, so init must run before any other member is
 * touched. Each write goes through apply, which updates memory at once and saves to disk in the
 * background. Call and ad counters count up and reset to zero at a threshold. Set-valued entries
 * are copied, changed, then written back whole.
 */
package com.torlalix.alltrt.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class SharedHelper {

    companion object {
        private var context: Context? = null
        /**
         * If init has not run yet, this throws IllegalStateException; lazy does not cache a thrown
         * exception, so a later access after init still opens the file. The file is named after
         * the simple name of the class that javaClass resolves to here, the companion object.
         */
        private val prefs: SharedPreferences by lazy {
            if(context == null) {
                throw IllegalStateException("Context was not initialized. Call SharedHelper.init(context) before using it")
            }

            context!!.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE)
        }

        /**
         * The Application context lives as long as the process, so keeping it in a static field
         * ties nothing to one screen.
         */
        fun init(context: Application) {
            this.context = context
        }

        private const val CAN_PLAY_COUNT_KEY = "can_play_count"
        private const val IS_FIRST_LAUNCH = "is_first_launch"
        private const val IS_FIRST_ADS = "is_first_ads"
        private const val FREE_KEY = "is_free"
        private const val NOTI_COUNT = "noti_count"
        private const val VOTE_HISTORY = "vote_history"
        private const val BONUS_HISTORY = "bonus_history"
        private const val BOOKMARK_KEY = "board_bookmark"
        private const val LIKE_KEY = "board_like"
        private const val BOARDLIST_KEY = "board_list"
        private const val ZONE_KEY = "zone"
        private const val SHOWING_WEATHER_KEY = "see_weather"
        private const val UPDATE_DATE_KEY = "update_date"
        private const val dirName = "nightletter"
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var directoryName:String


        /**
         * Reads true until setIsNotFirstLaunch has stored false; nothing here sets it back to
         * true.
         */
        val isFirstLaunch: Boolean
            get() = prefs.getBoolean(IS_FIRST_LAUNCH, true)

        fun setIsNotFirstLaunch(){
            val editor = prefs.edit()
            editor.putBoolean(IS_FIRST_LAUNCH, false)
            editor.apply()
        }

        val isFirstAds:Boolean
        get() = prefs.getBoolean(IS_FIRST_ADS,true)

        fun setIsNotFirstAds(){
            val editor = prefs.edit()
            editor.putBoolean(IS_FIRST_ADS, false)
            editor.apply()
        }

        private const val CALL_COUNT_KEY = "call_count_list"
        private const val IS_FIRST_DIALOG = "is_first_dialog"

        val isFirstShowDialog: Boolean
            get() = prefs.getBoolean(IS_FIRST_DIALOG, true)

        fun setIsNotFirstShowDialog() {
            val editor = prefs.edit()
            editor.putBoolean(IS_FIRST_DIALOG, false)
            editor.apply()
        }

        // Clears the saved board list once the call counter passes 10
        fun plusCallCount() {
            // Trace from zero: calls one to ten store 1 to 10; the eleventh call makes 11, clears
            // the board list and stores 0, so the list is cleared on every eleventh call.
            var count = getPlusCallCount() + 1
            if(count > 10){
                removeSavedBoard()
                count = 0
            }

            val editor = prefs.edit()
            editor.putInt(CALL_COUNT_KEY, count)
            editor.apply()
        }

        fun removeSavedBoard() {
            val editor = prefs.edit()
            editor.remove(BOARDLIST_KEY)
            editor.apply()
        }

        fun getPlusCallCount(): Int {
            return prefs.getInt(CALL_COUNT_KEY, 0)
        }

        private const val NOTI_ENABLED = "noti_enabled"

        val notificationCount: Int
            get() = prefs.getInt(NOTI_COUNT, 0)

        /**
         * Stores count plus one, so passing notificationCount increments it; passing 3 stores 4.
         */
        fun setNotificationCount(count: Int) {
            val editor = prefs.edit()
            editor.putInt(NOTI_COUNT, count + 1)
            editor.apply()
        }

        /**
         * Removing the key makes notificationCount fall back to its default of 0.
         */
        fun clearNotificationCount() {
            val editor = prefs.edit()
            editor.remove(NOTI_COUNT)
            editor.apply()
        }

        var notificationEnabled: Boolean
            get() = prefs.getBoolean(NOTI_ENABLED, true)
            set(isChecked) {
                val editor = prefs.edit()
                editor.putBoolean(NOTI_ENABLED, isChecked)
                editor.apply()
            }

        private const val AD_COUNT_KEY = "adcount"
        private const val REPORT_BOARD_KEY = "reportboard"

        private const val HEART_BOARD_KEY = "heartboard"

        /**
         * Resets the counter that canShowAd compares, so the gap between ads starts over.
         */
        fun onDestroy(){
            val editor = prefs.edit()
            editor.putInt(AD_COUNT_KEY, 0)
            editor.apply()
        }

        fun getReportBoardKeys(): MutableSet<String>?{
            // A copy: the editor would not see a change made in place to the prefs' own set, and
            // would never write it.
            return prefs.getStringSet(REPORT_BOARD_KEY, LinkedHashSet())?.toMutableSet()
        }

        /**
         * The set ignores a key that is already present, so reporting the same board twice stores
         * it once.
         */
        fun setReportBoardKey(boardKey: String){
            var sets = getReportBoardKeys()
            sets?.add(boardKey)
            val editor = prefs.edit()
            editor.putStringSet(REPORT_BOARD_KEY, sets)
            editor.apply()
        }

        // An ad is allowed on the very first call, then each time the counter exceeds showCount
        fun canShowAd(showCount: Int):Boolean{


            // The very first call only clears the first-ads flag and returns true; the counter is
            // left untouched.
            val isFirstAds = this.isFirstAds

            if(isFirstAds){
                setIsNotFirstAds()
                return true
            }

            // With showCount 2: stored 0, 1 and 2 each return false and store one more; stored 3
            // exceeds 2, stores 0 and returns true, giving one ad in every showCount plus two
            // calls.
            val count = prefs.getInt(AD_COUNT_KEY, 0)

            if(count > showCount){
                val editor = prefs.edit()
                editor.putInt(AD_COUNT_KEY, 0)
                editor.apply()
                return true
            }else{
                val editor = prefs.edit()
                editor.putInt(AD_COUNT_KEY, count+1)
                editor.apply()
                return false
            }
        }



        fun saveZone(zoneNumber: Int) {
            val editor = prefs.edit()
            editor.putInt(ZONE_KEY, zoneNumber)
            editor.apply()
        }

        fun updateTime() {
            // Saves the date string from DateUtil.getyyyyMMdd; getUpdateTime returns its default
            // while nothing is stored.
            val time = DateUtil.getyyyyMMdd()
            val editor = prefs.edit()
            editor.putString(UPDATE_DATE_KEY, time)
            editor.apply()
        }

        fun getUpdateTime():String?{
            return prefs.getString(UPDATE_DATE_KEY, "")
        }

        /**
         * Reads 0 until saveZone has stored a value.
         */
        fun getZoneNumberIndex(): Int {
            return prefs.getInt(ZONE_KEY, 0)
        }

        var seeWeather: Boolean
            get() = prefs.getBoolean(SHOWING_WEATHER_KEY, true)
            set(isSee) {
            val editor = prefs.edit()
            editor.putBoolean(SHOWING_WEATHER_KEY, isSee)
            editor.apply()
        }



        private const val EMOTICON_KEY = "emoticon"

        /**
         * The entries form a set, so saving a text that is already present leaves it unchanged;
         * the returned list mirrors the set just written.
         */
        fun saveShareText(it: String): MutableList<String> {
            var emotions = getShareTexts()
            emotions?.add(it)
            val editor = prefs.edit()
            editor.putStringSet(EMOTICON_KEY, emotions)
            editor.apply()
            return emotions?.toMutableList() ?: mutableListOf()
        }

        /**
         * Removing a text that is not stored writes the same set back unchanged.
         */
        fun removeShareText(it: String): MutableList<String> {
            var emotions = getShareTexts()
            emotions?.remove(it)
            val editor = prefs.edit()
            editor.putStringSet(EMOTICON_KEY, emotions)
            editor.apply()
            return emotions?.toMutableList() ?: mutableListOf()
        }


        fun getShareTexts():MutableSet<String>?{
            // A copy, as in getReportBoardKeys.
            return prefs.getStringSet(EMOTICON_KEY, LinkedHashSet())?.toMutableSet()
        }

        private const val TODAY_CHAT_KEY = "today_chat_key"

        /**
         * The caller's string itself is the key, so each distinct day string gets its own entry in
         * the same file as every other value here.
         */
        fun saveTodayChat(today: String,chat: String){
            val editor = prefs.edit()
            editor.putString(today, chat)
            editor.apply()
        }

        fun hasTodayChat(today: String):Boolean{
            // True only when a non-empty value is stored under that exact string.
            return prefs.getString(today, "").isNullOrEmpty().not()
        }

        fun saveNewsJson(todayYYYYmmDD: String, json: String) {
            val editor = prefs.edit()
            editor.putString(todayYYYYmmDD, json)
            editor.apply()
        }

        /**
         * The elvis fallback means callers never receive null.
         */
        fun getNewsJson(todayYYYYmmDD: String):String{
            return prefs.getString(todayYYYYmmDD, "") ?: ""
        }

    }

}
