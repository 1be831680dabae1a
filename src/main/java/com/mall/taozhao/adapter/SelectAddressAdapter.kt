/*
 * Builds the city picker list from three row kinds: a located-city row, a hot-cities row and one
 * row per letter group. Each row shows its cities as labels in a LabelsView. Tapping any label
 * writes that city's code and then its name into the two Preference-backed fields. It then posts a
 * data-less SelectAddressEvent on the default EventBus.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.repos.bean.AddressInfo
import com.mall.taozhao.repos.bean.City
import com.mall.taozhao.repos.bean.DeCity
import com.mall.taozhao.repos.bean.HotCity
import com.mall.taozhao.repos.bean.HotCityData
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.view.LabelsView
import org.greenrobot.eventbus.EventBus

/**
 * 选择城市Adapter
 */
class SelectAddressAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Backed by the PRE_LOCAL_CITY preference, defaulting to an empty string.
     */
    private var cityName: String by Preference("PRE_LOCAL_CITY", "")

    /**
     * Backed by the PRE_LOCAL_CODE preference, defaulting to an empty string.
     */
    private var cityCode: String by Preference("PRE_LOCAL_CODE", "")

    /**
     * Types 1 and 2 share item_hot_city, where tv_address_title names the section. Type 3 uses
     * item_city, headed by the group's letter.
     */
    init {
        addItemType(1, R.layout.item_hot_city)
        addItemType(2, R.layout.item_hot_city)
        addItemType(3, R.layout.item_city)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> {
                val deCity = item as DeCity
                holder.setText(R.id.tv_address_title, "定位城市")
                val labelsView = holder.getView<LabelsView>(R.id.tags)
                // The located city is wrapped in a one-element list, so it shows as a single label
                // with its name as the text.
                labelsView.setLabels(arrayListOf(deCity)) { _, _, data -> data.name }
                // The clicked data is ignored, and the captured deCity supplies the code and name.
                labelsView.setOnLabelClickListener { _, _, _ ->
                    // 本地保存
                    cityCode = deCity.code
                    cityName = deCity.name
                    // 通知更新数据
                    EventBus.getDefault().post(SelectAddressEvent())
                }
            }
            2 -> {
                val hotCity = item as HotCity
                holder.setText(R.id.tv_address_title, "热门城市")
                val labelsView = holder.getView<LabelsView>(R.id.tags)
                labelsView.setLabels(hotCity.list) { _, _, data -> data.name }

                // The clicked label's data is cast to HotCityData, the element type of
                // hotCity.list.
                labelsView.setOnLabelClickListener { _, data, _ ->
                    val hotCityData = data as HotCityData
                    // 本地保存
                    cityCode = hotCityData.code
                    cityName = hotCityData.name
                    // 通知更新数据
                    EventBus.getDefault().post(SelectAddressEvent())
                }
            }
            3 -> {
                val city = item as City
                holder.setText(R.id.tv_tags, city.letter)
                val labelsView = holder.getView<LabelsView>(R.id.tags)
                labelsView.setLabels(city.list) { _, _, data -> data.name }
                // The listener is set again on every bind, so a recycled row's labels save the
                // cities of its current letter group.
                labelsView.setOnLabelClickListener { _, data, _ ->
                    val addressInfo = data as AddressInfo
                    // 本地保存
                    cityCode = addressInfo.code
                    cityName = addressInfo.name
                    // 通知更新数据
                    EventBus.getDefault().post(SelectAddressEvent())
                }
            }
        }
    }

}
