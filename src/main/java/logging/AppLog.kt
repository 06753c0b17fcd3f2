/*
 * Writes each message to Android's debug log under the fixed tag AppLog.
 */
package logging

import android.util.Log

object AppLog {

    fun log(message: String) {
        Log.d("AppLog", message)
    }
}
