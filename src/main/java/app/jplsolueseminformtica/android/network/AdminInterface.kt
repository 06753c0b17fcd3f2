/*
 * Retrofit service with suspend GET calls for settings, all posts and one page of tags, resolved
 * against the base URL set in APIData.adminApi; the page number goes out as the "page" query
 * parameter.
 */
package app.jplsolueseminformtica.android.network

import app.jplsolueseminformtica.android.network.response.Post
import app.jplsolueseminformtica.android.network.response.settingsResponse.SettingsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AdminInterface {

    @GET("settings")
    suspend fun getSettings(): SettingsResponse

    @GET("posts")
    suspend fun getPosts(): List<Post>

    @GET("tags")
    suspend fun getTags(@Query("page") page: Int): List<String>
}
