/*
 * Binds a live row's second extra style, which adds a program line to the logo and name. The title
 * fills the channel name in fake bold, and the summary fills the program text. The constructor
 * finds the views once, and each setExtraLiveStyleItemData call refills them.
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
 * 类名称：LiveNewsExtraStyle2LayoutHolder<br>
 */
public class LiveNewsExtraStyle2LayoutHolder extends BaseExtraStyleViewHolder {
     public NetImageViewX channelLogo;
     public TextView channelName,channelProgram;
     public LiveNewsExtraStyle2LayoutHolder(View viewGroup) {
          super(viewGroup);
          channelLogo = (NetImageViewX) viewGroup.findViewById(R.id.channelLogo);
          channelName = (TextView) viewGroup.findViewById(R.id.channelName);
          channelProgram = (TextView) viewGroup.findViewById(R.id.channelProgram);
     }

     public void setExtraLiveStyleItemData(ArticleItem item){
          // The placeholder colour and drawable must be set before setDefaultRes, which runs ahead
          // of load so the placeholder is applied before the item's logo is requested.
          channelLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
          channelLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
          channelLogo.setDefaultRes();
          channelLogo.load(item.getLogo());
          channelName.setText(item.getTitle());
          // Fake bold is set on the paint at every bind; it stays set on the view afterwards, so
          // repeated binds change nothing.
          channelName.getPaint().setFakeBoldText(true);
          channelProgram.setText(item.getSummary());
     }
}
