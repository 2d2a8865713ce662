/*
 * Plain data holder for one selectable stream, with public fields that callers set and read
 * directly.
 */
package com.lanvezo.app.view;

/**
 * One stream (bit rate) of the programme a VideoViewShell plays: its name (e.g. "高清 720P"), bit
 * rate in kbps and its index for VideoViewShell.SetVideorate.
 */
public class VideorateInfo {
    public String name;
    public int bitrate;
    public int index;
}
