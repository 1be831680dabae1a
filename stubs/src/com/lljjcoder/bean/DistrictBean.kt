// Stand-in for JDCityPicker's DistrictBean (com.lljjcoder.bean), not served by any registry: a district
// of the region data.
package com.lljjcoder.bean

class DistrictBean(val name: String)
