/*
 * An EditText whose back handling only clears focus from the field.
 */
package app.jplsolueseminformtica.android.ui.views

import android.content.Context
import android.widget.EditText

class ChatView(context: Context) : EditText(context) {

    fun onBackPressed() = clearFocus()
}
