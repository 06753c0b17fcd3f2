/*
 * Room entity and API model for a post, keyed by its id.
 */
package app.jplsolueseminformtica.android.network.response

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Post(@PrimaryKey val id: String, val title: String)
