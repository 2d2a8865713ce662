/*
 * Binds a live row's first extra style: a channel logo image and a channel name taken from the
 * item's title. The constructor looks up both views once, and setExtraLiveStyleItemData refills
 * them for each item.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 *
 * 类名称：LiveNewsExtraStyle1LayoutHolder<br>
 *
 */
public class LiveNewsExtraStyle1LayoutHolder extends BaseExtraStyleViewHolder {

	public NetImageViewX channelLogo;
	public TextView channelName;
	public LiveNewsExtraStyle1LayoutHolder(View viewGroup) {
		super(viewGroup);
		channelLogo = (NetImageViewX) viewGroup.findViewById(R.id.channelLogo);
		channelName = (TextView) viewGroup.findViewById(R.id.channelName);
	}

	public  void setExtraLiveStyleItemData(ArticleItem item){
        channelLogo.getMeasuredWidth();
		// The default colour and drawable are set before setDefaultRes, so the placeholder is in
		// place before load requests the item's logo.
		channelLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		channelLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		channelName.setText(item.getTitle());
		channelLogo.setDefaultRes();
		channelLogo.load(item.getLogo());
	}
}
