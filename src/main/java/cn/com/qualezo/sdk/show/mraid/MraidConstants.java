/*
 * Names the MRAID property keys as enums that implement MraidTypes.Command. It also exposes the
 * MraidTypes state, placement, orientation and close-position values as constants of nested
 * interfaces. The MraidTypes enums implement those same interfaces in turn, so either name reaches
 * the same enum value.
 */
package cn.com.qualezo.sdk.show.mraid;

import cn.com.qualezo.sdk.show.util.MraidTypes;

/** The MRAID names as MraidCommandHandler reads them: the values of MraidTypes. */
public interface MraidConstants {

    /**
     * The keys of setOrientationProperties; each constant's name() is the key string the page
     * uses.
     */
    enum OrientationProperty implements MraidTypes.Command { allowOrientationChange, forceOrientation }

    enum ExpandProperty implements MraidTypes.Command { width, height, useCustomClose, isModal }

    enum ResizeProperty implements MraidTypes.Command {
        width, height, customClosePosition, offsetX, offsetY, allowOffscreen
    }

    enum CalendarKey implements MraidTypes.Command { description, summary, location, start, end }

    interface MraidState {
        /**
         * DEFAULT aliases the upper-case enum constant, because default is a Java keyword.
         */
        MraidTypes.State loading = MraidTypes.State.loading, DEFAULT = MraidTypes.State.DEFAULT,
                expanded = MraidTypes.State.expanded, resized = MraidTypes.State.resized,
                hidden = MraidTypes.State.hidden;
    }

    interface PlacementType {
        MraidTypes.PlacementType inline = MraidTypes.PlacementType.inline,
                interstitial = MraidTypes.PlacementType.interstitial;
    }

    interface ForceOrientation {
        MraidTypes.ForceOrientation none = MraidTypes.ForceOrientation.none,
                portrait = MraidTypes.ForceOrientation.portrait,
                landscape = MraidTypes.ForceOrientation.landscape;
    }

    interface ClosePosition {
        MraidTypes.Position top_right = MraidTypes.Position.top_right;
    }
}
