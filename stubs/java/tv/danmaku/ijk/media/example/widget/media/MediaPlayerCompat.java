// Stand-in for the ijkplayer example app's MediaPlayerCompat (not served by any registry): helper that asks a player which track is selected.
package tv.danmaku.ijk.media.example.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerCompat {

    /** Index into the player's track info of the selected track of the given type, or -1 if there is none. */
    public static int getSelectedTrack(IMediaPlayer mp, int trackType) {
        // The example app also unwraps a MediaPlayerProxy first; this does not.
        if (mp instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mp).getSelectedTrack(trackType);
        }
        return -1;
    }
}
