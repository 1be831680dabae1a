// Stand-in for JDCityPicker (com.lljjcoder.style.cityjd), not served by any registry: a bottom dialog that
// lists the provinces of its region data (res/raw/jd_city_data.json, a short sample), then the cities of
// the tapped province, then its districts, and reports the path to the listener.
package com.lljjcoder.style.cityjd

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import org.json.JSONArray

class JDCityPicker {

    private var pickerContext: Context? = null
    private var config = JDCityConfig.Builder().build()
    private var listener: OnCityItemClickListener? = null

    fun init(context: Context?) {
        pickerContext = context
    }

    fun setConfig(config: JDCityConfig) {
        this.config = config
    }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    fun showCityPicker() {
        val ctx = pickerContext ?: return
        val provinces = loadProvinces(ctx)
        var province: ProvinceBean? = null
        var city: CityBean? = null
        val dialog = Dialog(ctx)
        val title = TextView(ctx).apply {
            text = "请选择"
            textSize = 16f
            setPadding(40, 30, 40, 30)
        }
        val list = ListView(ctx)
        fun showNames(names: List<String>) {
            list.adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, names)
        }
        fun finish(district: DistrictBean?) {
            dialog.dismiss()
            listener?.onSelected(province, city, district)
        }
        // Each tap only moves one level down. The library's picker also shows the picked levels as
        // tabs that can be tapped to go back to an earlier level, which this stub cannot do.
        list.setOnItemClickListener { _, _, position, _ ->
            val pickedProvince = province
            val pickedCity = city
            when {
                pickedProvince == null -> provinces[position].let {
                    province = it
                    title.text = it.name
                    showNames(it.cityList.map { c -> c.name })
                }
                pickedCity == null -> pickedProvince.cityList[position].let {
                    city = it
                    title.text = "${pickedProvince.name} ${it.name}"
                    if (config.showType == JDCityConfig.ShowType.PRO_CITY) finish(null)
                    else showNames(it.districtList.map { d -> d.name })
                }
                else -> finish(pickedCity.districtList[position])
            }
        }
        showNames(provinces.map { it.name })
        val box = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(title)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ctx.resources.displayMetrics.heightPixels / 2))
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(box)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun loadProvinces(context: Context): List<ProvinceBean> {
        val id = context.resources.getIdentifier("jd_city_data", "raw", context.packageName)
        val json = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
        val provinces = JSONArray(json)
        return (0 until provinces.length()).map { p ->
            val province = provinces.getJSONObject(p)
            val cities = province.getJSONArray("city")
            ProvinceBean(province.getString("name"), (0 until cities.length()).map { c ->
                val city = cities.getJSONObject(c)
                val areas = city.getJSONArray("area")
                CityBean(city.getString("name"), (0 until areas.length()).map { DistrictBean(areas.getString(it)) })
            })
        }
    }
}
