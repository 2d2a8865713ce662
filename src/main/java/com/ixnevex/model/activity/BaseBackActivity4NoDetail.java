/*
 * Takes title-bar tint from the server's top_color field instead of content_show_top_color.
 */
package com.ixnevex.model.activity;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTop_color();
    }



}
