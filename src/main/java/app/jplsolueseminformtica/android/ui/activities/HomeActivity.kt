/*
 * Hosts tab navigation in R.id.container. Tapping a child of the tabs view selects the tab at its
 * index; selecting clears the whole back stack and swaps the container to that tab's fragment.
 * push stacks screens on top and names each back-stack entry after the fragment's class, which
 * popFragment uses to pop back to and including that entry. navigateBack and onBeforePop are
 * called from outside: one to pop a screen or finish the activity, the other to show the tabs
 * again after SubPageFragment hid them.
 */
package app.jplsolueseminformtica.android.ui.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.ui.fragments.ChatFragment
import app.jplsolueseminformtica.android.ui.fragments.LoginFragment
import app.jplsolueseminformtica.android.ui.fragments.PostTagsComposeFragment
import app.startup.ItemListFragment
import app.startup.PostBlogListFragment
import app.wiring.BackPressedCallback

class HomeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        onBackPressedDispatcher.addCallback(BackPressedCallback(this, 1))
        val tabs = findViewById<ViewGroup>(R.id.tabs)!!
        // Each listener captures its own index i, so child 0 opens the post list and any index
        // past 2 opens chat.
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).setOnClickListener { selectTab(i) }
        if (savedInstanceState == null) {
            // The tab is selected first so its back-stack clearing runs before LoginFragment is
            // pushed; pressing back from the login screen then shows the post list.
            selectTab(0)
            push(LoginFragment())
        }
    }

    fun selectTab(index: Int) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so each tab starts with an
        // empty stack.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val tab = when (index) {
            0 -> PostBlogListFragment()
            1 -> PostTagsComposeFragment()
            2 -> ItemListFragment()
            else -> ChatFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, tab).commit()
    }

    fun push(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    fun popFragment(fragment: Fragment) {
        supportFragmentManager.popBackStack(fragment.javaClass.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun navigateBack() {
        // With an empty back stack the activity is finished instead.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    fun onBeforePop() {
        findViewById<View>(R.id.tabs)!!.visibility = View.VISIBLE
    }
}
