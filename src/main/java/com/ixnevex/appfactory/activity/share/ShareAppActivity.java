/*
 * Shows a QR code image whose URL comes from the intent's "share_qrcode" extra. It also builds one
 * ArticleItem describing the app, which the share grid sends when an item is tapped. onCreate
 * fills the views and that item, then calls initShare last, so the popup exists before the
 * titlebar "more" area can open it. onItemClick passes the tapped grid position, the shared util
 * and the article to ShareGridClickUtil. If the user is logged in, task 6 is configured and an
 * invitation code exists, a code row is shown, and a long press on it copies the code.
 */
package com.ixnevex.appfactory.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.List;

/**
 * 邀请界面
 */
public class ShareAppActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {
    /**************************
     * 头图
     ****************/
    NetImageViewE ass_image;
    /**
     * share_qrcode is both the image shown here and the shared logo, and share_url is the shared
     * link. Either is null when its extra is absent from the intent.
     */
    String share_qrcode, share_url;
    protected SharePopGridWindow sharePopGridWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * Built once in onCreate and reused for every share tap.
     */
    ArticleItem articleItem;
    View inviteCodeLayout;
    TextView inviteCode;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_shareapp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The title comes from the "title" extra, so setTitle receives null when the extra is
        // missing.
        setTitle(getIntent().getStringExtra("title"));
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);


        Intent intent = getIntent();
        share_qrcode = intent.getStringExtra("share_qrcode");
        share_url = intent.getStringExtra("share_url");
        ass_image = (NetImageViewE) findViewById(R.id.ass_image);
        // The placeholder colour and drawable must be set before setDefaultRes and load, so they
        // show while the QR image downloads.
        ass_image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        ass_image.setDefaultRes();
        ass_image.load(share_qrcode);

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        articleItem = new ArticleItem();

        String configShareTitle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_title();
        String configShareSummary = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_summary();
        // An empty or null configured title falls back to the app name resource.
        if (TextUtils.isEmpty(configShareTitle)) {
            articleItem.setTitle(this.getString(R.string.app_name));
        } else {
            articleItem.setTitle(configShareTitle);
        }
        if (TextUtils.isEmpty(configShareSummary)) {
            // An empty configured summary is replaced by a whitespace-only string rather than left
            // empty.
            articleItem.setSummary(" \t");
        } else {
            articleItem.setSummary(configShareSummary);
        }

        articleItem.setLogo(share_qrcode);
        articleItem.setUrl(share_url);

        inviteCodeLayout = Utility.findViewById(mRootView, R.id.inviteCodeLayout);
        inviteCode = (TextView) Utility.findViewById(mRootView, R.id.inviteCode);
        /**********************
         * 判断中的激活码补充
         **********************************************/
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // All four conditions must hold for the code row to show. The last one hides a code whose
        // text, lower-cased, is "null". For example, "NULL" becomes "null" and fails, while "ab12"
        // passes.
        if (userInfo.isLogin() &&
                tasks != null && tasks.contains(6) &&
                !TextUtils.isEmpty(userInfo.getInvitationCode())
                && !"null".equals((userInfo.getInvitationCode() + "").toLowerCase())) {
            inviteCodeLayout.setVisibility(View.VISIBLE);
            // Appending "" turns the code into a String for setText.
            inviteCode.setText(userInfo.getInvitationCode() + "");
            inviteCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever the TextView currently shows, which is the code set just
                    // above.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, inviteCode.getText().toString()));
                    if (cmb.hasPrimaryClip()) {
                        cmb.getPrimaryClip().getItemAt(0).getText();
                    }
                    Utility.showToast(ShareAppActivity.this, getString(R.string.inviteCodeCopy));
                    return false;
                }
            });
        }

        initShare();

    }

    /**
     * The comment, collection and likes entries are removed from BaseShareGridData before that
     * list is handed to the popup's adapter. Grid positions therefore index the trimmed list. The
     * activity is the grid listener, so taps arrive in onItemClick.
     */
    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Relies on initShare having run in onCreate, otherwise sharePopGridWindow would be null.
        sharePopGridWindow.show(mRootView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CatalogItem catalogItem = new CatalogItem();
        // The same shareGridDataUtil is passed so the handler can map position to an entry in the
        // trimmed list. A fresh empty CatalogItem is created on every tap.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, null);
    }
}
