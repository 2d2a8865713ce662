/*
 * Wraps the top-level VAST object of the converted reply so it can be parsed from the root.
 */
package com.ixnevex.model.eventbus.mdoel.afpvideo;

/**
 * Root of the VAST reply after XML→JSON conversion: {"VAST": {...}}.
 */
public class VideoAdDetail {

    private VAST VAST;

    public VAST getVAST() {
        return VAST;
    }

    public void setVAST(VAST VAST) {
        this.VAST = VAST;
    }
}
