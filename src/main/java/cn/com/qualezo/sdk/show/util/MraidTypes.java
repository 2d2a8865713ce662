/*
 * Holds the MRAID enums, whose constants' name() strings are the values exchanged with the page.
 * Several of these enums implement MraidConstants interfaces whose fields point back at the same
 * constants.
 */
package cn.com.qualezo.sdk.show.util;

import cn.com.qualezo.sdk.show.mraid.MraidConstants;

/**
 * The MRAID vocabulary; constant names are the MRAID names (MraidBridge.nameOf writes a
 * Position's '_' as '-'). MraidConstants, MraidProperties and MraidHelper name these same
 * values, so what one of them names passes where the other is asked for.
 */
public interface MraidTypes {

    /**
     * DEFAULT is upper case because default is a Java keyword, so its name() is not the MRAID
     * string "default".
     */
    enum State implements MraidConstants.MraidState { loading, DEFAULT, expanded, resized, hidden }

    enum PlacementType implements MraidConstants.PlacementType { inline, interstitial }

    /** The forceOrientation values. */
    enum ForceOrientation implements MraidConstants.ForceOrientation { none, portrait, landscape }

    enum Event { pictureAdded, calendarAddedEvent }

    /**
     * Supports.isSupported answers for each feature, and inlineVideo is always reported as
     * supported.
     */
    enum Feature { sms, tel, calendar, storePicture, inlineVideo }

    enum Position implements MraidConstants.ClosePosition {
        top_left, top_center, top_right, center, bottom_left, bottom_center, bottom_right
    }

    /** Names of the properties and keys that creatives pass (MraidConstants' property enums). */
    interface Command {
    }

    interface Action {
    }

    interface Direction {
    }

    interface Shape {
    }
}
