/*
 * An advertisement item with a preset image URL, link URL and countdown of 5, not a video, and
 * always closable. The public fields can be reassigned after construction to change what the
 * getters return.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;

public class Ad implements AdItem {
	    public String url = "http://media.example//upload/Image/mrtp//2016/06/14/1_8374f375d6ef43b5af292f09bd101e31.jpg";
	    public String linkUrl = "https://www.baidu.com/";
	    public int countDown = 5;
	    public boolean isVideo = false;
	    
		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public String getLinkUrl() {
			return linkUrl;
		}

		@Override
		public int getCountDown() {
			return countDown;
		}

		@Override
		public boolean getCanClose() {
			return true;
		}

		@Override
		public boolean getIsVideo() {
			return isVideo;
		}

}
