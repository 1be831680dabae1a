// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), not served by any registry:
// an AppCompatActivity that loads a root SupportFragment and hands the back key to the fragment stack.
package me.yokeyword.fragmentation

import androidx.appcompat.app.AppCompatActivity

open class SupportActivity : AppCompatActivity() {

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment) {
        supportFragmentManager.beginTransaction()
            .add(containerId, toFragment, toFragment.javaClass.name)
            .commitNow()
    }

    fun <T : SupportFragment> findFragment(fragmentClass: Class<T>): T? =
        fragmentClass.cast(supportFragmentManager.findFragmentByTag(fragmentClass.name))

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    /**
     * The back dispatcher pops the last fragment opened with start() (or a navigation step) and
     * finishes the activity when none is left.
     */
    open fun onBackPressedSupport() {
        super.onBackPressed()
    }
}
