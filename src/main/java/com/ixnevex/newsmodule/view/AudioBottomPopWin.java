/*
 * Shows a bottom-anchored popup list that closes on any item tap or on touches reaching its
 * background. Callers set the adapter and an item listener, then call show with an anchor view.
 * The popup positions itself by its measured height and re-shows itself once that height becomes
 * known.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.newsmodule.R;

public class AudioBottomPopWin<T> extends PopupWindow{

	protected BaseAdaptor<T> adaptor;
	protected AdapterView.OnItemClickListener listener;

	protected Context mContext;
	protected View contentView;
	public XRefreashListView  audio_bottom_list;

	public static final int StreamMode=1;
	public static final int AudioListMode=2;

	public int mode=StreamMode;


	public AudioBottomPopWin(Context context){
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT size constants: full width, content
		// height.
		super(-1, -2);
		// A background is set together with outside-touchable so touches outside the window
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		mContext=context;

			contentView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_aduio_stream, null);

		setContentView(contentView);


		// Touches that reach the content view itself, not consumed by the list, close the popup;
		// the view's own handling still decides the return value.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag=contentView.onTouchEvent(event);
				dismiss();
				return flag;
			}
		});
		audio_bottom_list=(XRefreashListView) Utility.findViewById(contentView, R.id.audio_bottom_list);

		audio_bottom_list.setPullLoadEnable(false);
		audio_bottom_list.setPullRefreshEnable(false);
		audio_bottom_list.setHeaderDividersEnabled(false);
		audio_bottom_list.setFooterDividersEnabled(false);
		audio_bottom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the caller's listener runs, and a null listener just
				// closes it.
				dismiss();
				if(listener!=null){
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
	}
	public void setItemClickListener(AdapterView.OnItemClickListener listener){
		this.listener=listener;
	}

	public void setListAdaptor(BaseAdaptor<T> adaptor){
		this.adaptor=adaptor;
		audio_bottom_list.setAdapter(this.adaptor);
	}

	public void show(final View view){
		// Dismissing first lets repeated calls re-place the popup instead of stacking.
		dismiss();
		final int screenHeight=mContext.getResources().getDisplayMetrics().heightPixels;
		// Before the first layout the height is 0, so the popup is first placed at y equal to the
		// screen height. A one-shot pre-draw listener then re-shows it at the measured position,
		// for example y = 1920 - 600 = 1320 on a 1920-pixel screen with a 600-pixel panel.
		if(contentView.getHeight()<=0){
			ViewTreeObserver vto2 = contentView.getViewTreeObserver();
			vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The listener removes itself first so the re-show happens once per show call.
					contentView.getViewTreeObserver().removeOnPreDrawListener(this);

					dismiss();

					int heightPixels=mContext.getResources().getDisplayMetrics().heightPixels;
					showAtLocation(view,Gravity.NO_GRAVITY, 0, heightPixels-AudioBottomPopWin.this.contentView.getHeight());
					return true;
				}
			});
		}
		showAtLocation(view,Gravity.NO_GRAVITY, 0, screenHeight-contentView.getHeight());
	}




}
