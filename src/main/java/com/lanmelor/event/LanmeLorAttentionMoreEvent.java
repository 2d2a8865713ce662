/*
 * Posted when a row's more button is tapped, so the handler gets the position and the post
 * together without a lookup.
 */
package com.lanmelor.event;

import com.lanmelor.model.listitem.LanmeLorListItem;

/**
 * 关注动态的“更多”按钮被点击：列表位置和那条动态，由列表页弹出举报 / 取消关注菜单。
 */
public class LanmeLorAttentionMoreEvent {
    public int index;
    public LanmeLorListItem lanmeLorListItem;
}
