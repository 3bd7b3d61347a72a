package com.mivinor.buildmanager.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * One picture of the home banner (advert position 23): its image address and the material id, and
 * the link a tap opens (linkOpenType 1 the system browser, otherwise the in-app web page).
 */
class BannerImage : SimpleBannerInfo() {
    var imageUrl: String? = null
    var id: Long = 0
    var linkUrl: String? = null
    var linkOpenType: Short = 0
    var title: String? = null

    override fun getXBannerUrl(): Any? = imageUrl
}
