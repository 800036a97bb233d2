package app.banner;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One line of the main screen's notice banner.
 */
public class BannerItem extends SimpleBannerInfo {
    public String title;
    public int type;

    @Override
    public String getXBannerTitle() {
        // The text XBanner shows for this line; it is null while title is unset.
        return title;
    }
}
