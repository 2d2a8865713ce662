/*
 * Audio live program table that builds an AudioProgramItemFragment for each navigation item,
 * passing it the item's index and, under "data", the item itself.
 */
package com.ixnevex.newsmodule.fragment.audio.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioLiveProgramTable extends LiveProgramTableFragment {


    @Override
    protected void getProgramList() {
    }
    
    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem catalogItem) {

        AudioProgramItemFragment fragment = new AudioProgramItemFragment();
        fragment.liveTableIndex = catalogItem.index;
        Bundle arguments = new Bundle();
        arguments.putParcelable("data", catalogItem);
        // The program list is passed under "Program" only when there is one program entry per
        // navigation item, so the item's index selects its own entry. Example: with 3 items and 3
        // entries, index 1 gives the second entry's list.
        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> programList = programListItems.get(catalogItem.index).programList;
            if (programList == null) {
                // A null list is sent as an empty one.
                programList = new ArrayList<ProgramListItem>();
            }
            arguments.putSerializable("Program", (Serializable) programList);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

}
