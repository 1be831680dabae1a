/*
 * Manages five filter popups (area, price, industry, more, sort) for a permit search screen and
 * collects their choices in one JSONObject of search parameters. install must be called before
 * anything else, since it seeds the params and builds every popup. Each popup's select callback
 * writes its key into params and posts a ReloadPermitSearchEvent over EventBus. Each dismiss
 * callback posts a RemoveViewEvent while scrolling is off. Callers fill the popups through the
 * set*Data methods and open one with showMenu, which can first scroll the NestedScrollView to
 * mMenuTop.
 */
package com.mall.taozhao.permit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.view.View
import androidx.core.widget.NestedScrollView
import com.mall.taozhao.event.RemoveViewEvent
import com.mall.taozhao.event.ReloadPermitSearchEvent
import com.mall.taozhao.ext.assert
import com.mall.taozhao.popup.AreaPopupWindow
import com.mall.taozhao.popup.IndustryPopupWindow
import com.mall.taozhao.popup.MorePopupWindow
import com.mall.taozhao.popup.PricePopupWindow
import com.mall.taozhao.popup.SortPopupWindow
import com.mall.taozhao.repos.bean.Submenu
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

class PopupDelegate {

    /**
     * Menu ids, used by show to pick a popup and sent in each ReloadPermitSearchEvent to say which
     * filter changed.
     */
    companion object {
        const val MENU_AREA = 1         // 区域
        const val MENU_PRICE = 2        // 价格
        const val MENU_INDUSTRY = 3     // 行业
        const val MENU_MORE = 4         // 更多
        const val MENU_SORT = 5         // 排序
    }

    private lateinit var mContext: Context
    /**
     * When false, closing any popup posts RemoveViewEvent. When true, showMenu may scroll first,
     * and closing posts nothing.
     */
    private var mIsCanScroll = false

    private lateinit var mTopView: View
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mAreaPopup: AreaPopupWindow
    private lateinit var mPricePopup: PricePopupWindow
    private lateinit var mIndustryPopup: IndustryPopupWindow
    private lateinit var mMorePopup: MorePopupWindow
    private lateinit var mSortPopup: SortPopupWindow

    private lateinit var animator: ValueAnimator
    /**
     * Public so callers can read the current filters. It holds the keys region, price, trade, more
     * and order.
     */
    lateinit var params: JSONObject

    /**
     * The scrollY that the scroll view is animated to before a popup opens.
     */
    var mMenuTop = 0

    /**
     * Must run before any other method, because every lateinit field and params are set here.
     */
    fun install(context: Context, scrollView: NestedScrollView, top2BottomView: View, menuTop: Int) {
        mContext = context
        mNestedScrollView = scrollView
        mMenuTop = menuTop
        mTopView = top2BottomView
        params = JSONObject()
        buildParams()
        createXPopUp()
    }

    /**
     * Defaults: 0 for the single-choice keys and empty arrays for trade and more. After a
     * selection, trade and more hold JSONObjects instead of arrays.
     */
    private fun buildParams() {
        params.put("region", 0)
        params.put("price", 0)
        params.put("trade", JSONArray())
        params.put("more", JSONArray())
        params.put("order", 0)
    }

    /**
     * Builds a fresh animator on each call. It moves scrollY from its current value to mMenuTop
     * over 300 ms, one scrollTo per frame.
     */
    private fun startAnimatorAndShowPop(menu: Int) {
        animator = ValueAnimator.ofInt(mNestedScrollView.scrollY, mMenuTop)
        animator.addUpdateListener {
            mNestedScrollView.scrollTo(0, it.animatedValue as Int)
        }
        animator.duration = 300
        animator.start()
        // The listener is added after start(), but it still hears the end, because the animation
        // runs on later frames.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                // Handler() binds to the looper of the calling thread. It opens the popup 50 ms
                // after the scroll ends.
                Handler().postDelayed ({
                    show(menu)
                }, 50)
            }
            override fun onAnimationCancel(p0: Animator?) {}
            override fun onAnimationRepeat(p0: Animator?) {}
            override fun onAnimationStart(p0: Animator?) {}
        })
    }

    private fun createXPopUp() {
        mAreaPopup = AreaPopupWindow(mContext)

        mPricePopup = PricePopupWindow(mContext)

        mIndustryPopup = IndustryPopupWindow(mContext)

        mMorePopup = MorePopupWindow(mContext)

        mSortPopup = SortPopupWindow(mContext)

        mAreaPopup.setAlignBackground(true)
        mPricePopup.setAlignBackground(true)
        mIndustryPopup.setAlignBackground(true)
        mMorePopup.setAlignBackground(true)
        mSortPopup.setAlignBackground(true)

        // All five dismiss listeners are the same. They post RemoveViewEvent only while
        // mIsCanScroll is false.
        mAreaPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (!mIsCanScroll) {
                    EventBus.getDefault().post(RemoveViewEvent())
                }
            }
        })

        mPricePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (!mIsCanScroll) {
                    EventBus.getDefault().post(RemoveViewEvent())
                }
            }
        })

        mIndustryPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (!mIsCanScroll) {
                    EventBus.getDefault().post(RemoveViewEvent())
                }
            }
        })

        mMorePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (!mIsCanScroll) {
                    EventBus.getDefault().post(RemoveViewEvent())
                }
            }
        })

        mSortPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (!mIsCanScroll) {
                    EventBus.getDefault().post(RemoveViewEvent())
                }
            }
        })

        // Stores the Submenu code as region and sends its name, so the receiver gets a label for
        // the chosen area.
        mAreaPopup.setOnItemSelect(object : AreaPopupWindow.OnItemSelect {
            override fun onItemSelect(submenu: Submenu) {
                mAreaPopup.dismiss()
                params.put("region", submenu.code)
                EventBus.getDefault().post(ReloadPermitSearchEvent(submenu.name, MENU_AREA, true))
            }
        })
        mPricePopup.setOnItemSelect(object : PricePopupWindow.OnItemSelect {
            // The default price is the integer 0, but a choice stores the id as a String. The
            // minimum and maximum prices travel only in the event.
            override fun onItemSelect(id: String, minPrice: String, maxPrice: String) {
                mPricePopup.dismiss()
                params.put("price", id)
                EventBus.getDefault().post(ReloadPermitSearchEvent(null, MENU_PRICE, true, minPrice, maxPrice))
            }
        })
        // This popup is not dismissed here, unlike area, price and sort. A choice of ["a","b"]
        // becomes trade = {"hangye":["a","b"]}. The event's flag is true only when something is
        // chosen.
        mIndustryPopup.setOnItemSelect(object : IndustryPopupWindow.OnItemSelect {
            override fun onItemSelect(select: ArrayList<String>) {
                val array = JSONArray()
                select.forEach {
                    array.put(it)
                }
                val obj = JSONObject()
                obj.put("hangye", array)
                params.put("trade", obj)
                EventBus.getDefault().post(ReloadPermitSearchEvent(null, MENU_INDUSTRY, select.size > 0))
            }
        })
        mMorePopup.setOnItemSelect(object : MorePopupWindow.OnItemSelect {
            // Each map entry becomes a JSON array under its own key. For example, {"k":["x","y"]}
            // gives more = {"k":["x","y"]}. An empty map leaves more as {} and sends false.
            override fun onItemSelect(select: HashMap<String, ArrayList<String>>) {
                val obj = JSONObject()
                select.forEach {
                    val k = it.key
                    val v = it.value
                    val array = JSONArray()
                    v.forEach { s ->
                        array.put(s)
                    }
                    obj.put(k, array)
                }
                params.put("more", obj)
                EventBus.getDefault().post(ReloadPermitSearchEvent(null, MENU_MORE, select.size > 0))
            }
        })
        // Like price, the sort id is stored as a String in place of the default integer 0.
        mSortPopup.setOnItemSelect(object : SortPopupWindow.OnItemSelect {
            override fun onItemSelect(id: String) {
                mSortPopup.dismiss()
                params.put("order", id)
                EventBus.getDefault().post(ReloadPermitSearchEvent(null, MENU_SORT, true))
            }
        })
    }

    fun setAreaData(list: MutableList<Submenu>) {
        mAreaPopup.setNewData(list)
    }

    /**
     * Passes only the first entry's submenu to the popup. The isNotEmpty() check guards the
     * list[0] access.
     */
    fun setPriceData(list: List<Submenu>) {
        list.isNotEmpty() assert {
            mPricePopup.setNewData(list[0].submenu)
        }
    }

    fun setIndustryData(list: List<Submenu>) {
        list.isNotEmpty() assert {
            mIndustryPopup.setNewData(list[0].submenu)
        }
    }

    /**
     * Unlike price and industry, this passes the whole list and not the first entry's submenu.
     */
    fun setMoreData(list: List<Submenu>) {
        list.isNotEmpty() assert {
            mMorePopup.setNewData(list)
        }
    }

    fun setOrderData(list: List<Submenu>) {
        list.isNotEmpty() assert {
            mSortPopup.setNewData(list)
        }
    }

    fun setMoreSelect(id: Int) {
        mMorePopup.setSelect(id)
    }

    /**
     * For example, with scrollY 100, mMenuTop 400 and scrolling on, the view animates from 100 to
     * 400 and then shows the popup. With scrollY 500, or with scrolling off, the popup opens at
     * once.
     */
    fun showMenu(menu: Int) {
        if (mNestedScrollView.scrollY < mMenuTop && mIsCanScroll) {
            startAnimatorAndShowPop(menu)
        } else {
            show(menu)
        }
    }

    fun setIsCanScroll(isCanScroll: Boolean) {
        mIsCanScroll = isCanScroll
    }

    fun isCanScroll(): Boolean {
        return mIsCanScroll
    }

    /**
     * Every popup is anchored on mTopView. A menu id outside 1 to 5 matches no branch, so nothing
     * happens.
     */
    internal fun show(menu: Int) {
        when (menu) {
            MENU_AREA -> {
                mAreaPopup.showPopupWindow(mTopView)
            }
            MENU_PRICE -> {
                mPricePopup.showPopupWindow(mTopView)
            }
            MENU_INDUSTRY -> {
                mIndustryPopup.showPopupWindow(mTopView)
            }
            MENU_MORE -> {
                mMorePopup.showPopupWindow(mTopView)
            }
            MENU_SORT -> {
                mSortPopup.showPopupWindow(mTopView)
            }
        }
    }

    /**
     * Puts all five filter keys back to their defaults from buildParams. Any other keys in params
     * stay as they are.
     */
    fun reset() {
        params.remove("region")
        params.remove("price")
        params.remove("trade")
        params.remove("more")
        params.remove("order")

        buildParams()
    }
}
