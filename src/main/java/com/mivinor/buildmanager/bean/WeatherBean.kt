/*
 * Holds a weather response on top of BaseResBean: current readings as nullable strings plus an
 * optional list of daily Weather entries.
 */
package com.mivinor.buildmanager.bean

import com.mivinor.lib_common.base.BaseResBean

class WeatherBean :BaseResBean(){
    /**
     * temp：34
     * weather：晴
     * wD：西南风
     * wS：4-5级
     * sD：31%
     * aQI：71
     * aQILevel：2
     * weatherList：[{"date":"2018-08-08","week":"周三","wS":"4-5级","wD":"西南风","highTemp":"35℃","lowTemp":"22℃","weatherImg":"http://www.weather.com.cn/m2/i/icon_weather/29x20/d00.png","weather":"晴"},{"date":"2018-08-09","week":"周四","wS":"4-5级","wD":"西南风","highTemp":"36℃","lowTemp":"23℃","weatherImg":"http://www.weather.com.cn/m2/i/icon_weather/29x20/d00.png","weather":"晴"}]
     */

    var temp: String? = null
    /**
     * All readings are kept as text, and the samples show units such as ℃ inside the high and low
     * temperatures, so values need parsing before any arithmetic.
     */
    var weather: String? = null
    var wD: String? = null
    var wS: String? = null
    var sD: String? = null
    var aQI: String? = null
    var aQILevel: String? = null
    var highTemp: String? = null
    var lowTemp: String? = null
    /**
     * Null when no list was set; each element is a nested Weather.
     */
    var weatherList: List<Weather>? = null

    /**
     * Nested, not inner, so it holds no reference to a WeatherBean and can be built alone.
     */
    class Weather {
        /**
         * date：2018-08-08
         * week：周三
         * wS：4-5级
         * wD：西南风
         * highTemp：35℃
         * lowTemp：22℃
         * weatherImg：http://www.weather.com.cn/m2/i/icon_weather/29x20/d00.png
         * weather：晴
         */

        var date: String? = null
        var week: String? = null
        var wS: String? = null
        var wD: String? = null
        var highTemp: String? = null
        var lowTemp: String? = null
        var weatherImg: String? = null
        var weather: String? = null
    }
}
