package com.mall.taozhao.utils.cache

import android.content.Context
import android.util.AttributeSet
import com.dueeeke.videoplayer.controller.BaseVideoController

/**
 * The controller layer the app's video screens put over the player; its control components (the
 * prepare view, the feed's play control) are added by the screens.
 */
open class PlayerControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseVideoController(context, attrs)
