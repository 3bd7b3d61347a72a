// Small stand-in for XBanner androidx 1.2.x (com.stx.xhb.androidx.entity.SimpleBannerInfo).
package com.stx.xhb.androidx.entity;

/** A banner item without a title; subclasses give the image source. */
public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
