// Stand-in for the ijkplayer library's ITrackInfo (not served by any registry): describes one stream track of the playing source.
package tv.danmaku.ijk.media.player.misc;

/**
 * Only getInfoInline is declared; the library's interface also has getTrackType, getLanguage and
 * getFormat.
 */
public interface ITrackInfo {

    /** One-line description of the track, comma separated (type first, then codec details). */
    String getInfoInline();
}
