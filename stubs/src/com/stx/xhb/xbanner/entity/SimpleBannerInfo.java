// Stand-in for the XBanner library (com.stx.xhb), which no registry serves: an item of a banner.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract String getXBannerTitle();
}
