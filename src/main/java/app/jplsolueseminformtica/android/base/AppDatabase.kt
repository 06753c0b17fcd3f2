/*
 * Declares a Room database holding the Post table at schema version 1; instance is a @Volatile
 * slot whose writes other threads see at once.
 */
package app.jplsolueseminformtica.android.base

import androidx.room.Database
import androidx.room.RoomDatabase
import app.jplsolueseminformtica.android.network.response.Post

@Database(entities = [Post::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        @Volatile
        var instance: AppDatabase? = null
    }
}
