package com.ixnevex.newsmodule.activity;

/**
 * The live channel page of the JiNan tenant build (JiNanTenant.isJiNanQunCheng); in this build it
 * is the common live channel page.
 */
public class VideoLiveDetailActivity4JiNan extends VideoLiveDetailActivity {
}
