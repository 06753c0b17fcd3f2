/*
 * Gson models for the settings response; every field is nullable because Gson leaves fields absent
 * from the JSON as null.
 */
package app.jplsolueseminformtica.android.network.response.settingsResponse

data class SettingsResponse(val appMonetizationData: ArrayList<AppMonetizationData>?, val general1: General1?)

data class General1(val force_app_to_update_latest_version: Int?, val login_settings: LoginSettings?)

data class LoginSettings(val guest_browsing_allowed_bool: Int?)

data class AppMonetizationData(val adStatus: String?, val type: String?)
