/*
 * Copies name, start time and end time from a plain ProgramListItem so the programme can be given
 * to the player as a MediaProgramItem. Other fields are not copied, and a null item leaves this
 * one unchanged.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.model.news.ProgramListItem;

/**
 * 给播放器节目单用的节目：ProgramListItem 加上播放器的 MediaProgramItem 接口
 */
public class ProgramListItemX extends ProgramListItem implements MediaProgramItem {

    public ProgramListItemX() {
    }

    public void parse(ProgramListItem item) {
        if (item == null) {
            return;
        }
        setName(item.getName());
        setStarttime(item.getStarttime());
        setEndtime(item.getEndtime());
    }
}
