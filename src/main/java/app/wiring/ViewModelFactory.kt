/*
 * Supplies AdminViewModel to ViewModelProvider, with adminApi passed in.
 */
package app.wiring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.jplsolueseminformtica.android.network.AdminInterface
import app.viewmodel.AdminViewModel

/**
 * Creates [AdminViewModel] instances backed by [adminApi]; any other view-model class is rejected.
 */
class ViewModelFactory(
    val adminApi: AdminInterface
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for AdminViewModel or a supertype such as ViewModel; a subclass of AdminViewModel
        // is refused.
        if (!modelClass.isAssignableFrom(AdminViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The check above makes AdminViewModel assignable to T.
        return AdminViewModel(adminApi) as T
    }
}
