/*
 * Audio variant of the live program item fragment: after the base setup it switches the adaptor's
 * replay label to the audio replay string, and label updates are left to the superclass.
 */
package com.ixnevex.newsmodule.fragment.audio.live;

import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramItemFragment;

public class AudioProgramItemFragment extends LiveProgramItemFragment {

    protected void initOther() {
        super.initOther();
        liveProgramAdaptor.replayStrId = R.string.audio_replay;
    }

    protected ProgramListItem updateLiveLabelDelay(int index) {
        ProgramListItem programListItem = super.updateLiveLabelDelay(index);
        
        return programListItem;
    }

}
