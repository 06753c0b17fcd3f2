/*
 * Logs a failed update check and continues startup to HomeActivity anyway.
 */
package app.startup

import logging.AppLog

class UpdateFailureListener(private val host: StartupFragment) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        AppLog.log("Update check failed: $e")
        host.continueStartup()
    }
}
