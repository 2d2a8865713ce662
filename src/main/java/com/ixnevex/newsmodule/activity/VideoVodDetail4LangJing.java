package com.ixnevex.newsmodule.activity;

/**
 * The on-demand video page of the Qingdao Lanjing tenant build (R.string.tenantid equal to
 * R.string.tenant_qingdao_lanjing); in this build it is the common on-demand video page.
 */
public class VideoVodDetail4LangJing extends VideoVodDetailActivity {
}
