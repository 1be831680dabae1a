package com.mall.taozhao

import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity

/**
 * The main screen the splash and the guide lead to: it hosts MainFragment and its five tabs.
 */
class MainActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a recreation the restored MainFragment is kept.
        if (findFragment(MainFragment::class.java) == null) {
            loadRootFragment(R.id.fl_main, MainFragment.newInstance())
        }
    }
}
