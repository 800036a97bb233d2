package app.detail2;

import com.models.vod.datas.VODMovie;

import java.util.Comparator;

/** Orders movies by last visit time, newest first. */
public final class LastVisitComparator implements Comparator<VODMovie> {

    @Override
    public int compare(VODMovie o1, VODMovie o2) {
        long o1Val = o1.getLastVisitTimeStamp();
        long o2Val = o2.getLastVisitTimeStamp();
        // Arguments are swapped so larger timestamps, the more recent visits, sort first.
        return Long.compare(o2Val, o1Val);
    }
}
