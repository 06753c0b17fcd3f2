/*
 * Hands out one Room database per process, building it lazily and caching it in
 * AppDatabase.instance.
 */
package app.wiring

import android.content.Context
import androidx.room.Room
import app.jplsolueseminformtica.android.base.AppDatabase

/**
 * Returns the shared [AppDatabase], building it on first use with double-checked locking.
 */
class DatabaseProvider {

    fun getDatabase(context: Context): AppDatabase {
        var instance = AppDatabase.instance
        if (instance == null) {
            synchronized(this) {
                // Re-read under the lock so a thread that waited does not build a second database.
                instance = AppDatabase.instance
                if (instance == null) {
                    val applicationContext = context.applicationContext
                    // When a migration is missing, Room drops and recreates the tables, so stored
                    // data is lost on such upgrades.
                    instance = Room.databaseBuilder(
                        applicationContext,
                        AppDatabase::class.java, "local-database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    AppDatabase.instance = instance
                }
            }
        }
        return instance!!
    }
}
