/*
 * Process-wide singleton that stores values as JSON in the private "api_data" SharedPreferences
 * and builds the Retrofit client for the admin API. Every typed getter and setter goes through put
 * and get, which share one Gson instance. A value therefore reads back only as a class Gson can
 * map its stored JSON to. Bookmarks, settings and advertisements each live under a fixed key.
 */
package app.jplsolueseminformtica.android.network

import android.content.Context
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.network.response.settingsResponse.AppMonetizationData
import app.jplsolueseminformtica.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIData private constructor() {

    private val gson = Gson()

    private fun prefs(context: Context) = context.getSharedPreferences("api_data", Context.MODE_PRIVATE)

    /**
     * commit writes synchronously and returns whether the write succeeded; only setBookmarkData
     * passes that result on.
     */
    private fun put(context: Context, key: String, value: Any): Boolean =
        prefs(context).edit().putString(key, gson.toJson(value)).commit()

    /**
     * Returns null when the key has never been written.
     */
    private fun <T> get(context: Context, key: String, type: Class<T>): T? =
        prefs(context).getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * Bookmarks are stored as a JSON string array; with nothing stored the result is an empty
     * list.
     */
    fun getBookmarkData(context: Context): List<String> =
        get(context, "bookmarks", Array<String>::class.java)?.toList() ?: emptyList()

    fun setBookmarkData(context: Context, bookmarks: ArrayList<String>): Boolean = put(context, "bookmarks", bookmarks)

    /** Saves the keys of [bookmarks], the bookmarked posts by id, as the bookmarked ids. */
    fun saveBookmarkList(bookmarks: HashMap<String, Any>, context: Context) {
        // Only the map's keys are kept; its values are not stored.
        setBookmarkData(context, ArrayList(bookmarks.keys))
    }

    fun getSettingsData(context: Context): SettingsResponse? = get(context, "settings", SettingsResponse::class.java)

    fun setSettingsData(context: Context, settings: SettingsResponse) {
        put(context, "settings", settings)
    }

    fun setAdvertisementsData(context: Context, ads: ArrayList<AppMonetizationData>) {
        put(context, "advertisements", ads)
    }

    /**
     * Builds a new Retrofit client on every call, with the base URL from the api_url resource.
     * Retrofit requires that URL to end in "/" and throws IllegalArgumentException otherwise.
     */
    fun adminApi(context: Context): AdminInterface = Retrofit.Builder()
        .baseUrl(context.getString(R.string.api_url))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(AdminInterface::class.java)

    companion object {
        private val instance = APIData()

        fun getInstance(): APIData = instance
    }
}
