// Stand-in for JDCityPicker's CityBean (com.lljjcoder.bean), not served by any registry: a city of the
// region data with its districts.
package com.lljjcoder.bean

class CityBean(val name: String, val districtList: List<DistrictBean>)
