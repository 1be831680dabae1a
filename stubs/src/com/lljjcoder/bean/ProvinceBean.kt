// Stand-in for JDCityPicker's ProvinceBean (com.lljjcoder.bean), not served by any registry: a province
// of the region data with its cities.
package com.lljjcoder.bean

class ProvinceBean(val name: String, val cityList: List<CityBean>)
