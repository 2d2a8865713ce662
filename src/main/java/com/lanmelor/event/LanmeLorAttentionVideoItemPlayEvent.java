/*
 * A single-field event with no default constructor, so the flag must be given when posting it.
 */
package com.lanmelor.event;

/**
 * 列表内视频播放器的处理：flag 为 true 时停止并释放播放器，false 时暂停。
 */
public class LanmeLorAttentionVideoItemPlayEvent {
    public boolean flag;

    public LanmeLorAttentionVideoItemPlayEvent(boolean flag) {
        this.flag = flag;
    }
}
