/*
 * Builds the category drop-down on a LinkageRecyclerView. setDataList hands the grouped list to
 * that view together with two configs: PrimaryConfig draws the left column of group titles, and
 * SecondaryConfig draws the header and item rows on the right. The panel slides in from above and
 * slides back out the same way.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kunminx.linkage.LinkageRecyclerView
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig
import com.mall.taozhao.R
import com.mall.taozhao.event.OnItemSelectEvent
import com.mall.taozhao.repos.bean.CategoryEleGroup
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

/**
 * Drop-down of the merchant categories: groups on the left, their categories on the right. A tapped
 * category is posted as an OnItemSelectEvent and the popup closes.
 */
class CategoryPopupWindow(context: Context) : BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_category)
    }

    fun setDataList(list: List<CategoryEleGroup>) {
        // Looks up the linkage view in the content view from onCreateContentView, and re-inits it
        // on each call with the new list and fresh configs.
        findViewById<LinkageRecyclerView>(R.id.linkage).init(list, PrimaryConfig(), SecondaryConfig())
    }

    override fun onCreateShowAnimation(): Animation {
        // The show and dismiss animations mirror each other, -1 to 0 in and 0 to -1 out, so the
        // panel leaves the way it came.
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300)
    }

    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 300)
    }

    private class PrimaryConfig : ILinkagePrimaryAdapterConfig {
        override fun setContext(context: Context) {}

        override fun getLayoutId() = R.layout.default_adapter_linkage_primary

        override fun getRootViewId() = R.id.layout_group

        override fun getGroupTitleViewId() = R.id.title

        /**
         * The library calls this once per group title along with whether that group is selected;
         * the selected row gets R.color.gary and the rest white, and the cast needs R.id.title to
         * be a TextView.
         */
        override fun onBindViewHolder(holder: LinkagePrimaryViewHolder, selected: Boolean, title: String) {
            (holder.mGroupTitle as TextView).text = title
            holder.mGroupTitle.setBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, if (selected) R.color.gary else R.color.white)
            )
        }

        /**
         * Nothing extra happens on a group tap here.
         */
        override fun onItemClick(holder: LinkagePrimaryViewHolder, view: View, title: String) {}
    }

    /**
     * This is an inner class so the item click can call the popup's dismiss, whereas PrimaryConfig
     * needs no outer reference.
     */
    private inner class SecondaryConfig : ILinkageSecondaryAdapterConfig<CategoryEleGroup.ItemInfo> {
        override fun setContext(context: Context) {}

        /**
         * Grid, linear and header rows all use the same header layout, so an item and a header
         * differ only in the text bound into R.id.secondary_header.
         */
        override fun getGridLayoutId() = R.layout.default_adapter_linkage_secondary_header

        override fun getLinearLayoutId() = R.layout.default_adapter_linkage_secondary_header

        override fun getHeaderLayoutId() = R.layout.default_adapter_linkage_secondary_header

        override fun getHeaderTextViewId() = R.id.secondary_header

        /**
         * The footer layout id of 0 goes with the empty onBindFooterViewHolder below.
         */
        override fun getFooterLayoutId() = 0

        /**
         * A span count of 1 lays grid mode out as a single column.
         */
        override fun getSpanCountOfGridMode() = 1

        override fun onBindViewHolder(holder: LinkageSecondaryViewHolder, item: BaseGroupedItem<CategoryEleGroup.ItemInfo>) {
            // An item with no info is left unbound and gets no click listener.
            val info = item.info ?: return
            holder.getView<TextView>(R.id.secondary_header).text = info.content
            holder.itemView.setOnClickListener {
                // The id is sent as its string form and a null content as an empty string; dismiss
                // follows, so each tap posts one event and closes the popup.
                EventBus.getDefault().post(OnItemSelectEvent(info.id.toString(), info.content ?: ""))
                dismiss()
            }
        }

        override fun onBindHeaderViewHolder(holder: LinkageSecondaryHeaderViewHolder, item: BaseGroupedItem<CategoryEleGroup.ItemInfo>) {
            holder.getView<TextView>(R.id.secondary_header).text = item.header
        }

        override fun onBindFooterViewHolder(holder: LinkageSecondaryFooterViewHolder, item: BaseGroupedItem<CategoryEleGroup.ItemInfo>) {}
    }
}
