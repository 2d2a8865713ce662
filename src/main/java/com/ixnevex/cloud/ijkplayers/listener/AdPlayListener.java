/*
 * A single-method callback plus the enum naming its two ad sequences, so one listener can handle
 * both sequences.
 */
package com.ixnevex.cloud.ijkplayers.listener;

/**
 * Told after each ad of a start or end sequence has been shown.
 */
public interface AdPlayListener {

    /**
     * Which ad sequence an ad belongs to: before the programme or after it.
     */
    enum ADType {
        START_AD,
        END_AD
    }

    /**
     * @param end  true for the last ad of the sequence
     * @param type which sequence the ad belongs to
     */
    void adComplete(boolean end, ADType type);
}
