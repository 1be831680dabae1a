// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), not served by any registry:
// a Fragment that keeps its own fragment stack (root fragments, show/hide, start/pop) and tells its
// subclasses when it becomes visible to the user or stops being so.
package me.yokeyword.fragmentation

import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class SupportFragment : Fragment() {

    protected lateinit var _mActivity: FragmentActivity
    private var supportVisible = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
    }

    /** Adds every fragment to the container and shows only the one at showPosition. */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: SupportFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        toFragments.forEachIndexed { index, fragment ->
            if (fragment != null) {
                transaction.add(containerId, fragment, fragment.javaClass.name)
                if (index != showPosition) transaction.hide(fragment)
            }
        }
        transaction.commitNow()
    }

    fun showHideFragment(showFragment: SupportFragment?, hideFragment: SupportFragment?) {
        if (showFragment == null || showFragment === hideFragment) return
        val transaction = showFragment.parentFragmentManager.beginTransaction().show(showFragment)
        if (hideFragment != null) transaction.hide(hideFragment)
        transaction.commitNow()
    }

    /** Looks among the fragments this one loaded, then among its siblings. */
    fun <T : SupportFragment> findFragment(fragmentClass: Class<T>): T? {
        val found = childFragmentManager.findFragmentByTag(fragmentClass.name)
            ?: parentFragmentManager.findFragmentByTag(fragmentClass.name)
        return fragmentClass.cast(found)
    }

    /** Opens toFragment over this one in the same container; pop() or the back key returns here. */
    fun start(toFragment: SupportFragment) {
        val containerId = (requireView().parent as ViewGroup).id
        parentFragmentManager.beginTransaction()
            .hide(this)
            .add(containerId, toFragment, toFragment.javaClass.name)
            .addToBackStack(toFragment.javaClass.name)
            .commit()
        // the back key reaches a nested stack through the chain of primary navigation fragments
        var host = parentFragment
        while (host != null) {
            host.parentFragmentManager.beginTransaction().setPrimaryNavigationFragment(host).commit()
            host = host.parentFragment
        }
    }

    fun pop() {
        parentFragmentManager.popBackStack()
    }

    protected fun hideSoftInput() {
        val focus = activity?.currentFocus ?: view ?: return
        val imm = focus.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    open fun onSupportVisible() {}

    open fun onSupportInvisible() {}

    override fun onResume() {
        super.onResume()
        updateSupportVisible()
    }

    override fun onPause() {
        super.onPause()
        updateSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateSupportVisible()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateSupportVisible()
    }

    private fun updateSupportVisible() {
        val parent = parentFragment
        @Suppress("DEPRECATION")
        val visible = isResumed && !isHidden && userVisibleHint &&
            (parent !is SupportFragment || parent.supportVisible)
        if (visible == supportVisible) return
        supportVisible = visible
        if (visible) onSupportVisible() else onSupportInvisible()
        if (isAdded) {
            childFragmentManager.fragments.forEach { (it as? SupportFragment)?.updateSupportVisible() }
        }
    }
}
