/*
 * Adds calendar key aliases on top of MraidConstants; each field is the CalendarKey constant
 * itself, so a comparison against either name matches.
 */
package cn.com.qualezo.sdk.show.util;

import cn.com.qualezo.sdk.show.mraid.MraidConstants;

/** The MRAID property names JsBridge reads: those of MraidConstants. */
public interface MraidProperties extends MraidConstants {

    interface CalendarProperty {
        CalendarKey description = CalendarKey.description, summary = CalendarKey.summary,
                location = CalendarKey.location, start = CalendarKey.start, end = CalendarKey.end;
    }
}
