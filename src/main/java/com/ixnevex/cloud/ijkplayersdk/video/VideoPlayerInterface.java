package com.ixnevex.cloud.ijkplayersdk.video;

/**
 * Marks the player view of this SDK; no caller goes through this type.
 */
public interface VideoPlayerInterface {
}
