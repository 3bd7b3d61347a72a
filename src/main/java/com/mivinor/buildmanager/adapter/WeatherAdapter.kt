package com.mivinor.buildmanager.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.bean.WeatherBean
import com.mivinor.lib_common.utils.TimeUtils
import com.mivinor.lib_common.utils.glide.GlideEngine

class WeatherAdapter(layoutId: Int, data: List<WeatherBean.Weather>) :
    BaseQuickAdapter<WeatherBean.Weather, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: WeatherBean.Weather?) {
        // A null item makes toString yield "null", so the text reads "null°C". A temperature that
        // already carries ℃ shows it once.
        helper.setText(R.id.tv_low, item?.lowTemp.toString().removeSuffix("℃") + "°C")
            .setText(R.id.tv_high, item?.highTemp.toString().removeSuffix("℃") + "°C")
        // Only an exact string match with getDayData shows the today label. The trailing spaces in
        // that label are part of the text.
        if (TimeUtils.getDayData() == item?.date) {
            helper.setText(R.id.tv_day, "今天   ")
        } else {
            helper.setText(R.id.tv_day, item?.week)
        }
        // An unlisted or null weatherImg, such as an icon address, shows the weather text and that
        // address, so a recycled row keeps nothing of the day it showed last.
        when (item?.weatherImg) {
            "qing" -> {
                setWeatherImg(helper, "晴", R.mipmap.qing)
            }
            "lei" -> {
                setWeatherImg(helper, "雷", R.mipmap.lei)

            }
            "bingbao" -> {
                setWeatherImg(helper, "冰雹", R.mipmap.bingbao)
            }

            "xue" -> {
                setWeatherImg(helper, "雪", R.mipmap.xue)

            }

            "wu" -> {
                setWeatherImg(helper, "雾", R.mipmap.wu)
            }
            "yin" -> {
                setWeatherImg(helper, "阴", R.mipmap.yin)
            }
            "shachen" -> {
                setWeatherImg(helper, "沙尘", R.mipmap.shachen)
            }
            "yun" -> {
                setWeatherImg(helper, "云", R.mipmap.yun)

            }

            "yu" -> {
                setWeatherImg(helper, "雨", R.mipmap.yu)
            }
            else -> {
                helper.setText(R.id.tv_weather, item?.weather)
                GlideEngine.loadMessageImage(mContext, helper.getView(R.id.iv_weather), item?.weatherImg)
            }

        }
    }

    /**
     * The label and the icon are always set together, so they cannot disagree for one row.
     */
    private fun setWeatherImg(helper: BaseViewHolder, weatherStr: String, image: Int) {
        val iv_weather = helper.getView<ImageView>(R.id.iv_weather)
        helper.setText(R.id.tv_weather, weatherStr)
        GlideEngine.loadIconImage(mContext, iv_weather, image)
    }

}
