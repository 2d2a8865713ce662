/*
 * Holds one playbill entry as text and works out from the device clock whether it is live, over or
 * upcoming. The state is computed on every call and never stored, so the same item changes state
 * as time passes.
 */
package com.ixnevex.model.news;

import com.ixnevex.assembly.util.DateParse;

import java.io.Serializable;
import java.util.Date;

/**
 * 节目单条目 {name, starttime, endtime}; times are "yyyy-MM-dd HH:mm:ss" (DateParse's default).
 * Serializable because the day lists travel in fragment arguments.
 */
public class ProgramListItem implements Serializable {

    private String name;
    private String starttime;
    private String endtime;

    public enum GuideItemState {
        /**
         * 直播中
         */
        LIVE,
        /**
         * 回看
         */
        REPLAY,
        /**
         * 未开始
         */
        COMING_SOON
    }

    public ProgramListItem() {
    }

    /**
     * LIVE while now is between start and end, REPLAY once it has ended, COMING_SOON before it
     * starts (also when its times cannot be read).
     */
    public static GuideItemState getItemState(ProgramListItem item) {
        Date start = DateParse.parseDate(item.getStarttime(), null);
        Date end = DateParse.parseDate(item.getEndtime(), null);
        if (start == null || end == null) {
            return GuideItemState.COMING_SOON;
        }
        // Both sides are epoch milliseconds, so the result depends on the device clock being
        // right.
        long now = System.currentTimeMillis();
        // Start is inclusive and end is exclusive. With start 10:00 and end 11:00, now 10:00 gives
        // LIVE and now 11:00 gives REPLAY; an end earlier than the start skips LIVE entirely.
        if (now < start.getTime()) {
            return GuideItemState.COMING_SOON;
        }
        if (now < end.getTime()) {
            return GuideItemState.LIVE;
        }
        return GuideItemState.REPLAY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
