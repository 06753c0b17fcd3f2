/*
 * Loads settings in viewModelScope and publishes them through the settings LiveData; any exception
 * publishes null, which StartupFragment answers with a delayed retry.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jplsolueseminformtica.android.network.AdminInterface
import app.jplsolueseminformtica.android.network.response.settingsResponse.SettingsResponse
import kotlinx.coroutines.launch

class AdminViewModel(private val adminApi: AdminInterface) : ViewModel() {

    val settings = MutableLiveData<SettingsResponse?>()

    fun loadSettings() {
        viewModelScope.launch {
            // The value is set inside viewModelScope, which runs on the main thread and is
            // cancelled when the view model is cleared.
            settings.value = try {
                adminApi.getSettings()
            } catch (e: Exception) {
                null
            }
        }
    }
}
