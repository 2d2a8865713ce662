/*
 * A plain stream description with public fields and no checks.
 */
package com.lanvezo.app.login;

/**
 * One stream of a programme: its name, bit rate (kbps) and address.
 */
public class RateInfo {
    public String name;
    public int bitrate;
    public String url;
}
