/*
 * Builds a header that stacks one row per component item. componentItems always matches the rows
 * in order. Each row comes from componentListItemStyleAdaptor.getView, after the adaptor has been
 * given the whole list. Rows added by insertComponent sit at the end and are also recorded in
 * insertedViews, so clearInsertComponent can remove exactly those rows and the same number of
 * trailing items. Before rows are replaced or removed, the small-video clip is stopped and its
 * strip reset. The strip's player is created on the first play and released by dispose.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.component.SmallVideoHolder;
import com.ixnevex.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The component header of a news list: one row per component item, laid out top to bottom by
 * componentListItemStyleAdaptor. updateComponent replaces the rows; insertComponent appends rows
 * that clearInsertComponent takes away again (the component page uses them for the components of
 * the chosen tab). Rows of tab components (widget 11 and 12) are wrapped in a
 * TableComponentContainer. The small-video strip plays its clips in mMultiVideoPlayer.
 */
public class ComponentContainer extends LinearLayout implements OnSmallVideoPlayListner {

    /**
     * Builds every row and reports small-video taps to this container through onPlays.
     */
    public final ComponentListItemStyleAdaptor componentListItemStyleAdaptor;

    /**
     * The player of the small-video strip; null until a clip is played.
     */
    public MultiVideoPlayer mMultiVideoPlayer;

    /**
     * Items in row order; inserted items are always the last ones.
     */
    private final ArrayList<ComponentItem> componentItems = new ArrayList<ComponentItem>();
    /**
     * Rows added by insertComponent, kept so clearInsertComponent can remove them without touching
     * the rows before them.
     */
    private final ArrayList<View> insertedViews = new ArrayList<View>();
    /**
     * The strip holder whose clip is playing; it is stopped when another holder starts or when
     * rows change.
     */
    private SmallVideoHolder playingHolder;
    private AbsListView mListView;
    private RecyclerView mRecyclerView;
    private View mRootView;

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
        componentListItemStyleAdaptor.setOnSmallVideoPlayListner(this);
    }

    public void setmListView(AbsListView listView) {
        mListView = listView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    /**
     * Replaces every row, the inserted ones included, with the rows of the given items.
     */
    public void updateComponent(List<ComponentItem> items) {
        // Playback is stopped before the rows go, so no clip keeps playing in a detached row.
        stopWindows();
        stopUpSmallVideoUi();
        removeAllViews();
        insertedViews.clear();
        componentItems.clear();
        if (items != null) {
            componentItems.addAll(items);
        }
        // The adaptor must have the current list before createRow asks it for a position.
        componentListItemStyleAdaptor.setListContentData(componentItems);
        for (int i = 0; i < componentItems.size(); i++) {
            View row = createRow(i);
            if (row != null) {
                addView(row);
            }
        }
    }

    /**
     * Appends the rows of the given items below the present ones.
     */
    public void insertComponent(List<ComponentItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Example: with 3 items and 2 inserted, rows are built for positions 3 and 4 only.
        int start = componentItems.size();
        componentItems.addAll(items);
        componentListItemStyleAdaptor.setListContentData(componentItems);
        for (int i = start; i < componentItems.size(); i++) {
            View row = createRow(i);
            if (row != null) {
                addView(row);
                // Only rows that were actually built are recorded.
                insertedViews.add(row);
            }
        }
    }

    /**
     * Takes away the rows added by insertComponent.
     */
    public void clearInsertComponent() {
        if (insertedViews.size() == 0) {
            return;
        }
        stopWindows();
        stopUpSmallVideoUi();
        for (View view : insertedViews) {
            removeView(view);
        }
        // Example: 5 items and 2 inserted rows give keep = 3, so the items at positions 4 and 3
        // are removed.
        int keep = componentItems.size() - insertedViews.size();
        // The keep >= 0 check ends the loop at once if keep is negative.
        while (componentItems.size() > keep && keep >= 0) {
            componentItems.remove(componentItems.size() - 1);
        }
        insertedViews.clear();
        // The adaptor gets the trimmed list, so later rows are built from the right positions.
        componentListItemStyleAdaptor.setListContentData(componentItems);
    }

    private View createRow(int position) {
        ComponentItem item = componentItems.get(position);
        // Passing this as the parent lets the adaptor build the row for this container.
        View view = componentListItemStyleAdaptor.getView(position, this);
        if (view == null) {
            return null;
        }
        // As the class comment says, rows of widget 11 and 12 are wrapped; the wrapper spans the
        // full width and sizes to its content.
        if (item.getWidget() == 11 || item.getWidget() == 12) {
            TableComponentContainer table = new TableComponentContainer(getContext());
            table.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            table.addView(view);
            return table;
        }
        return view;
    }

    @Override
    public void onPlays(String url, SmallVideoHolder holder, String title) {
        // The player is created on the first play and reused for every clip after that.
        if (mMultiVideoPlayer == null) {
            mMultiVideoPlayer = new MultiVideoPlayer(getContext());
        }
        // Another holder's clip is stopped first; tapping the same holder again does not stop it.
        if (playingHolder != null && playingHolder != holder) {
            playingHolder.stopThisPlay();
        }
        playingHolder = holder;
        // The shared flags are cleared, so a new play is not treated as hidden or paused by hand.
        MultiVideoMannager.getInstace().isHiden = false;
        MultiVideoMannager.getInstace().isHandPause = false;
        // The holder receives the player view before the URL starts playing.
        holder.startThisPlay(mMultiVideoPlayer.player);
        mMultiVideoPlayer.play(url);
    }

    /**
     * Stops the clip that plays in the small-video strip and takes the player out of it.
     */
    public void stopWindows() {
        if (mMultiVideoPlayer != null) {
            // Does nothing until a clip has been played.
            mMultiVideoPlayer.stop();
        }
    }

    /**
     * Puts the small-video strip back to its poster with no clip marked as playing.
     */
    public void stopUpSmallVideoUi() {
        if (playingHolder != null) {
            playingHolder.stopThisPlay();
            // The counter display is updated only when the holder has small-video data.
            if (playingHolder.mSmallVideo != null) {
                playingHolder.updateNumUi();
            }
            // Cleared so the next onPlays does not stop this holder a second time.
            playingHolder = null;
        }
    }

    public void dispose() {
        stopWindows();
        stopUpSmallVideoUi();
        if (mMultiVideoPlayer != null) {
            // Released and nulled, so a later onPlays builds a new player.
            mMultiVideoPlayer.release();
            mMultiVideoPlayer = null;
        }
        removeAllViews();
        insertedViews.clear();
        componentItems.clear();
        // The list, recycler and root view references are dropped here as well.
        mListView = null;
        mRecyclerView = null;
        mRootView = null;
    }

    /**
     * The inline player of the small-video strip; it follows the page: paused when the page
     * pauses, started again when it resumes (unless the viewer paused it by hand), and brought
     * back from full screen on request.
     */
    public static class MultiVideoPlayer {
        final VideoPlayer player;
        /**
         * True only while onPause is pausing the player, so the pause listener can tell the page's
         * pause from the viewer's.
         */
        private boolean pagePause;

        MultiVideoPlayer(Context context) {
            player = new VideoPlayer(context);
            // The inline player hides its back button and turns off danmaku, episode list,
            // programme list and share.
            player.hideButtonBack();
            player.setDamuEnable(false);
            player.setAutoPlay(true);
            player.setControlanthologyEnable(false);
            player.setControlProgrammeEnable(false);
            player.setShareBtnVisible(false);
            // The player's own pause and play (the viewer's taps) set the hand pause; the page's
            // pause in onPause is not the viewer's.
            player.setOnPlayerListener(new VideoPlayerListenerImpl() {
                @Override
                public void onpause(int currentMediaIndex) {
                    // Example: a viewer's tap pauses with pagePause false, so isHandPause becomes
                    // true; onPause pauses with pagePause true, so it stays false.
                    MultiVideoMannager.getInstace().isHandPause = !pagePause;
                }

                @Override
                public void onResume(int currentMediaIndex) {
                    MultiVideoMannager.getInstace().isHandPause = false;
                }
            });
        }

        void play(String url) {
            player.play(url);
        }

        public void onPause() {
            if (player.isPlaying()) {
                // pagePause is set only around the pause call, so the listener sees it during that
                // call alone.
                pagePause = true;
                player.pause();
                pagePause = false;
            }
        }

        public void onStart() {
            // Playback restarts only while the player is attached to a strip and not already
            // playing.
            if (player.getParent() != null && !player.isPlaying()) {
                player.start();
            }
        }

        public void outFullScreen() {
            if (player.isFullScreen()) {
                player.toggleFullScreen();
            }
            // The global full-screen flag is cleared even when the player was not in full screen.
            MultiUtils.isFull = false;
        }

        void stop() {
            player.stop(true);
            // The player view is taken out of its holder, so the next clip can attach it
            // elsewhere.
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }

        void release() {
            player.release();
        }
    }
}
