/*
 * Inflates fragment_post_blog_list without attaching it to the parent and pairs the root with its
 * PostListView found by id; the !! throws if the layout has no post_view.
 */
package app.jplsolueseminformtica.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.ui.views.PostListView

class FragmentPostBlogListBinding(val root: View, val postView: PostListView) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = inflater.inflate(R.layout.fragment_post_blog_list, parent, false)
            .let { FragmentPostBlogListBinding(it, it.findViewById(R.id.post_view)!!) }
    }
}
