/*
 * Pairs a quality label with a playback address. Only the address is exposed, and duration is
 * always 0.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

public class MediaItemInfo implements MediaMusicItem {

	private String address;

	
	private String quality;

	public MediaItemInfo(String quality, String address) {
		this.address = address;
		this.quality = quality;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public int getDuration() {
		return 0;
	}


}
