/*
 * Shows a non-cancelable launch advertisement popup that displays an ad image and either opens the
 * ad's target or just closes. The constructor builds the views, and setAfpAdvResult must be called
 * afterwards to supply the ad and record an impression. A tap on the detail button records a click
 * and opens the ad as a news item; every tap ends in dismiss.
 */
package com.ixnevex.newsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.R;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 *
 * 启动广告弹出框
 *
 */
public class AdDialog extends Dialog implements View.OnClickListener {
	NetImageViewX advImg;
	ImageView viewAdDetailBtn;
	View adCloseBtn;

	AfpAdvResult.Media media;
	AfpAdvResult afpAdvResult;
	public void setAfpAdvResult(AfpAdvResult result){
		afpAdvResult=result;
		// Only the first creative of the first ad is used; the result must hold at least one of
		// each.
		media = result.getAd().get(0).getCreative().get(0).getMedia();
		advImg.load(media.getImgUrl());
		//启动对应的统计
		AfpStaticsUtils.showStatics(result);
	}

	public AdDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		//初始化Dialog
		setContentView(R.layout.aappfactory_advitem_screen_popup);
		advImg=(NetImageViewX) Utility.findViewById(getWindow(), R.id.advImg);
		viewAdDetailBtn=(ImageView) Utility.findViewById(getWindow(), R.id.viewAdDetailBtn);
		adCloseBtn=Utility.findViewById(getWindow(), R.id.adCloseBtn);
		// Back and outside taps do not close the dialog, so only the two buttons end it.
		setCancelable(false);
		adCloseBtn.setOnClickListener(this);
		viewAdDetailBtn.setOnClickListener(this);
		advImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		advImg.defaultDrawable =  AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		advImg.setDefaultRes();
	}

	@Override
	public void dismiss() {
		// Listeners are detached before dismissing so later taps no longer reach onClick.
		adCloseBtn.setOnClickListener(null);
		viewAdDetailBtn.setOnClickListener(null);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the close button counts as opening the ad, but only once media has
		// been set.
		if(v.getId() != R.id.adCloseBtn && media != null){
			AfpStaticsUtils.clickStatics(afpAdvResult);
			ArticleItem articleItem = new ArticleItem();
			articleItem.setTitle(media.getTitle());
			articleItem.setType(1001011);
			articleItem.setUrl(media.getClickUrl());

			try {
				// The handler is loaded by class name and invoked reflectively; the type array
				// must match the static method's parameter list exactly, and any lookup or
				// invocation failure is only printed.
				Class xclass = this.getClass().getClassLoader().loadClass("com.ixnevex.newsmodule.utils.NewsItemClickUtils");
				Object[] xargs = {getContext(), 1001011, articleItem, new CatalogItem(), new Object[0]};
				Class<?>[] xcls = {Context.class, int.class, Parcelable.class, CatalogItem.class, Object[].class};
				Utility.invokeStaticMethod(xclass, "OpenItemNewsHandle", xargs, xcls);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		dismiss();
	}

}
