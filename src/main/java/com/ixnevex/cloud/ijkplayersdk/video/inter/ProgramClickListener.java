package com.ixnevex.cloud.ijkplayersdk.video.inter;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;

/**
 * Told when a programme of the player's programme list is tapped.
 */
public interface ProgramClickListener {

    /**
     * @param groupPosition index of the day in the list
     * @param position      index of the programme within that day
     */
    void onProgramClickListener(MediaProgramItem item, int groupPosition, int position);
}
