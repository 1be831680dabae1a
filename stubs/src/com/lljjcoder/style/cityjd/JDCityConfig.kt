// Stand-in for JDCityPicker's JDCityConfig (com.lljjcoder.style.cityjd), not served by any registry:
// which levels the picker asks for (province and city, or down to the district).
package com.lljjcoder.style.cityjd

class JDCityConfig private constructor() {

    enum class ShowType { PRO_CITY, PRO_CITY_DIS }

    var showType = ShowType.PRO_CITY_DIS

    class Builder {
        fun build() = JDCityConfig()
    }
}
