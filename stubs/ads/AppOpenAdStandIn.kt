// Stand-in for an ad network's app-open ad: it shows nothing and reports the ad closed at once.
package ads

import android.app.Activity
import app.jplsolueseminformtica.android.network.response.settingsResponse.AppMonetizationData

object AppOpenAdStandIn {

    fun show(activity: Activity, ad: AppMonetizationData, onClosed: () -> Unit) = onClosed()
}
