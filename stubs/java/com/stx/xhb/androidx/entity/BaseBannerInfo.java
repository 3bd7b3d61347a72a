// Small stand-in for XBanner androidx 1.2.x (com.stx.xhb.androidx.entity.BaseBannerInfo).
package com.stx.xhb.androidx.entity;

/** A banner item: its image source and its title. */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
