/*
 * One day's page of a programme guide. Programmes arrive through the "Program" argument, used only
 * while the adaptor is empty, or through setListData; both copy the list. initOther registers the
 * PlayAction receiver and starts the live-label timer, and onDestroy undoes both.
 * updateLiveLabelDelay redraws the rows and schedules itself for the end time of the programme on
 * air, which moves the labels forward without user action. The mark is the adaptor's
 * selectedIndex: a tap sets it and broadcasts, and the receiver clears it when the pick came from
 * another day.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day of a live programme guide. Each programme shows its start time, name and state (live,
 * replay, not yet started). Tapping a programme that has started marks it and sends the local
 * broadcast PlayAction with the programme in "data" (LiveReplayBroadcast hands it to the player
 * screen); the other days of the guide drop their mark when they hear it. The live label moves on
 * by itself when a programme ends.
 */
public class LiveProgramItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Extra of PlayAction naming the day (liveTableIndex) the programme was picked in.
     */
    public static final String Group = "group";

    /**
     * Argument with the day's programmes (a Serializable list), as the guides pass it.
     */
    public static final String Program = "Program";

    /**
     * This page's day. It is sent as Group with every pick and compared with incoming broadcasts
     * to tell this day's picks from other days'.
     */
    public int liveTableIndex;

    /**
     * Made with the fragment, so the guide can set selectedIndex on pages not yet shown.
     */
    public LiveProgramAdaptor liveProgramAdaptor = new LiveProgramAdaptor();

    protected ListView programListView;
    protected TextView emptyView;
    protected SimpleNavigateItem navigateItem;
    /**
     * Bound to the main looper, so the relabel always runs on the UI thread.
     */
    protected final Handler liveLabelHandler = new Handler(Looper.getMainLooper());
    protected final Runnable liveLabelTask = new Runnable() {
        @Override
        public void run() {
            // Rescans from the first programme, which also schedules the next end time.
            updateLiveLabelDelay(0);
        }
    };

    private final BroadcastReceiver otherDayPicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Picks from this day are ignored, and so is a broadcast without Group, because the
            // default is this day's index. The redraw happens only when a row was actually marked.
            if (intent.getIntExtra(Group, liveTableIndex) != liveTableIndex && liveProgramAdaptor.selectedIndex != -1) {
                liveProgramAdaptor.selectedIndex = -1;
                liveProgramAdaptor.notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.live_program_item_fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initArgs() {
        super.initArgs();
        Bundle args = getFragmentArguments();
        if (args != null) {
            navigateItem = args.getParcelable("data");
            Object programs = args.getSerializable(Program);
            // Data already in the adaptor takes priority over the argument; the argument list is
            // copied.
            if (programs instanceof List && liveProgramAdaptor.getCount() == 0) {
                liveProgramAdaptor.setListContentData(new ArrayList<ProgramListItem>((List<ProgramListItem>) programs));
            }
        }
    }

    @Override
    public void initView() {
        // The adaptor exists from construction and gets its context only here.
        liveProgramAdaptor.setContext(getActivity());
        programListView = (ListView) findViewById(R.id.programList);
        emptyView = (TextView) findViewById(R.id.programEmpty);
        programListView.setEmptyView(emptyView);
        programListView.setAdapter(liveProgramAdaptor);
        programListView.setOnItemClickListener(this);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // While registered, every PlayAction reaches otherDayPicked, including the ones this page
        // sends.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otherDayPicked,
                new IntentFilter(LiveReplayBroadcast.PlayAction));
        // The first scan and the first timer start once the view exists.
        updateLiveLabelDelay(0);
    }

    /**
     * The day's programmes; null shows the empty text.
     */
    public void setListData(List<ProgramListItem> programs) {
        // Copies, so later changes to the caller's list do not reach the rows; null gives an empty
        // list and the empty text. selectedIndex is kept and now points into the new list.
        liveProgramAdaptor.setListContentData(programs == null ? new ArrayList<ProgramListItem>() : new ArrayList<ProgramListItem>(programs));
        // Before initView no timer starts here; initOther starts it later.
        if (programListView != null) {
            updateLiveLabelDelay(0);
        }
    }

    /**
     * Redraws the marks after the guide set selectedIndex; the chosen day scrolls to its choice.
     */
    public void updateChoosePlayIndex(int groupChoose) {
        liveProgramAdaptor.notifyDataSetChanged();
        // Only the picked day scrolls, and only when it has a mark; the other days just redraw.
        if (programListView != null && groupChoose == liveTableIndex && liveProgramAdaptor.selectedIndex >= 0) {
            programListView.setSelection(liveProgramAdaptor.selectedIndex);
        }
    }

    /**
     * Redraws the states and returns the programme on air from index on (null if none); when it
     * ends the labels are redrawn again.
     */
    protected ProgramListItem updateLiveLabelDelay(int index) {
        // Any queued relabel is cancelled first, so at most one is pending.
        liveLabelHandler.removeCallbacks(liveLabelTask);
        liveProgramAdaptor.notifyDataSetChanged();
        List<ProgramListItem> programs = liveProgramAdaptor.getListContentData();
        // The scan starts at index clamped to 0, and the first LIVE programme found is returned.
        for (int i = Math.max(0, index); programs != null && i < programs.size(); i++) {
            ProgramListItem item = programs.get(i);
            if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.LIVE) {
                Date end = DateParse.parseDate(item.getEndtime(), null);
                // An end time that cannot be parsed, or a fragment not added, schedules nothing,
                // and the labels then change only on the next scan.
                if (end != null && isAdded()) {
                    // Waits until the end time, but at least 1000 ms. An end 30 s away waits 30000
                    // ms. An end already past waits 1000 ms, so the rescan repeats every second
                    // while that item still reads LIVE.
                    liveLabelHandler.postDelayed(liveLabelTask, Math.max(1000L, end.getTime() - System.currentTimeMillis()));
                }
                return item;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so they are subtracted. Taps outside the adaptor's
        // range, such as on headers or footers, are ignored.
        int index = position - programListView.getHeaderViewsCount();
        if (index < 0 || index >= liveProgramAdaptor.getCount()) {
            return;
        }
        ProgramListItem item = liveProgramAdaptor.getItem(index);
        // a programme that has not started has nothing to play
        if (ProgramListItem.getItemState(item) == ProgramListItem.GuideItemState.COMING_SOON) {
            return;
        }
        // The mark is set before the broadcast; this page's own receiver skips the broadcast
        // because Group matches.
        liveProgramAdaptor.selectedIndex = index;
        liveProgramAdaptor.notifyDataSetChanged();
        Intent intent = new Intent(LiveReplayBroadcast.PlayAction);
        intent.putExtra(LiveReplayBroadcast.Data, item);
        intent.putExtra(Group, liveTableIndex);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued relabel so it cannot run after destroy. The receiver is unregistered
        // only while an activity is still attached.
        liveLabelHandler.removeCallbacks(liveLabelTask);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otherDayPicked);
        }
    }

    /**
     * Rows of one day; the row at selectedIndex (-1: none) is the one playing.
     */
    public static class LiveProgramAdaptor extends BaseAdaptor<ProgramListItem> {

        /**
         * Position in this day's list; -1 means no row is marked.
         */
        public int selectedIndex = -1;

        /**
         * Label of a programme that has ended (the audio guide says 回听 instead of 回看).
         */
        public int replayStrId = R.string.video_replay;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_program_item_row, parent, false);
            }
            ProgramListItem item = getItem(position);
            TextView time = (TextView) convertView.findViewById(R.id.programTime);
            TextView name = (TextView) convertView.findViewById(R.id.programName);
            TextView state = (TextView) convertView.findViewById(R.id.programState);
            // The start time is shown as HH:mm.
            time.setText(DateParse.getDate(0, 0, 0, 0, item.getStarttime(), null, "HH:mm"));
            name.setText(item.getName());
            ProgramListItem.GuideItemState itemState = ProgramListItem.getItemState(item);
            // LIVE and REPLAY get their own labels, and every other state shows the coming label.
            if (itemState == ProgramListItem.GuideItemState.LIVE) {
                state.setText(R.string.program_living);
            } else if (itemState == ProgramListItem.GuideItemState.REPLAY) {
                state.setText(replayStrId);
            } else {
                state.setText(R.string.program_coming);
            }
            int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(parent.getContext()).getMainColor();
            // The marked row gets setSelected and the main colour for its name; other names use
            // the fixed dark colour.
            boolean selected = position == selectedIndex;
            convertView.setSelected(selected);
            name.setTextColor(selected ? mainColor : Color.parseColor("#FF333333"));
            // Only programmes that have not started use the grey state colour; live and replay use
            // the main colour.
            state.setTextColor(itemState == ProgramListItem.GuideItemState.COMING_SOON ? Color.parseColor("#FF999999") : mainColor);
            return convertView;
        }
    }
}
