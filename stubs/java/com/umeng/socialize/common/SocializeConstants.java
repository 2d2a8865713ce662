// Stand-in for the UMeng share library's SocializeConstants (not served by any registry): holds the app key the app sets.
package com.umeng.socialize.common;

public class SocializeConstants {

    public static String APPKEY;
}
