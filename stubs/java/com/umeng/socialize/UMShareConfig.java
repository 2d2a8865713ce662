// Stand-in for the UMeng share library's UMShareConfig (not served by any registry): holds the share options the app sets.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean openShareEditActivity;
    private int sinaAuthType;

    /**
     * Never read in this stub; the real options steer the share editor and Sina sign-in.
     */
    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        sinaAuthType = type;
        return this;
    }
}
