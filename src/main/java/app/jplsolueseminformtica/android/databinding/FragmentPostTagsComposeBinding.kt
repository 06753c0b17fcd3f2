/*
 * Inflates fragment_post_tags_compose without attaching it to the parent and pairs the root with
 * its AllTagsView found by id; the !! throws if cust_all_tags_view is missing.
 */
package app.jplsolueseminformtica.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.ui.views.AllTagsView

class FragmentPostTagsComposeBinding(val root: View, val custAllTagsView: AllTagsView) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = inflater.inflate(R.layout.fragment_post_tags_compose, parent, false)
            .let { FragmentPostTagsComposeBinding(it, it.findViewById(R.id.cust_all_tags_view)!!) }
    }
}
