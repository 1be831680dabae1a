// Stand-in for JDCityPicker's OnCityItemClickListener (com.lljjcoder.Interface), not served by any
// registry: receives the picked province, city and district (null for a level the picker did not ask).
package com.lljjcoder.Interface

import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean

abstract class OnCityItemClickListener {
    open fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {}
}
