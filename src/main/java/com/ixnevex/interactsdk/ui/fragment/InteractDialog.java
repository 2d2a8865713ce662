/*
 * Shows a full-screen, translucent dialog with a thumbnail image and a close button for one
 * AmbushDetail. The caller passes the detail through show(), which starts the fragment transaction
 * and stores the detail. onCreate loads the entry animation. onCreateView sizes the thumbnail from
 * the screen width, loads the image and plays the animation, and onStart stretches the window.
 * Tapping the thumbnail hands the detail to the registered observer, tapping close dismisses the
 * dialog, and onDestroy drops the held references.
 */
package com.ixnevex.interactsdk.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixnevex.glide.Glide;
import com.ixnevex.interactsdk.R;
import com.ixnevex.interactsdk.model.AmbushDetail;

import java.util.Date;

public class InteractDialog extends DialogFragment implements View.OnClickListener {
    ImageView interact_thumb;
    Animation startAnimation;
    AmbushDetail ambushDetail;
    View interact_dialog_closebtn;
    InteractClickObserver observer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);//去掉dialog自带的标题
        View view = inflater.inflate(R.layout.interact_dialog_layout, container);
        interact_thumb = (ImageView) view.findViewById(R.id.interact_thumb);
        interact_thumb.setOnClickListener(this);//设置图片的点击事件
        interact_dialog_closebtn = view.findViewById(R.id.interact_dialog_closebtn);
        interact_dialog_closebtn.setOnClickListener(this);//设置窗口关闭的观察者
        //计算图片缩略图的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dialog_margin = getActivity().getResources().getDimensionPixelSize(R.dimen.interact_dialog_marginlr);//窗口在左右边平均的边距
        // The thumbnail width is the screen width minus the left and right margins; for example, a
        // 1080 px screen with 30 px margins gives 1020 px.
        int dialog_thumb_width = dm.widthPixels - dialog_margin * 2;
        double bili = 500d / 700d;//其中500：图片宽  700：图片高 bili：图片宽/高的比例
        // The height is the width divided by 500/700, which is width × 1.4, so 1020 px becomes
        // about 1428 px and keeps the image's 500:700 shape; the cast drops any fraction.
        interact_thumb.getLayoutParams().height = (int) (dialog_thumb_width / bili);
        interact_thumb.getLayoutParams();
        // ambushDetail is set by show(); it is null when the fragment is restored after recreation.
        if (ambushDetail != null) {
            Glide.with(this)
                    .load(ambushDetail.getImg_url())
                    .into(interact_thumb);
        }
        // startAnimation was loaded in onCreate, which runs before onCreateView.
        view.startAnimation(startAnimation);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizing the window to the full display lets the translucent background set below cover
        // the whole screen.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x80010101));//半透明的背景
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.interact_dialog_show);
    }

    /**
     * 显示互动窗口
     *
     * @param manager       DialogFragment v4.FragmentManager
     * @param ambushDetail  互动详情对象
     */
    public void show(FragmentManager manager, AmbushDetail ambushDetail) {
        // Appending the current time gives each show call a distinct tag. The detail is stored
        // after super.show because show only commits the transaction, and the view is built later,
        // so onCreateView still sees the detail.
        super.show(manager, InteractDialog.class.getSimpleName() + new Date().getTime());
        this.ambushDetail = ambushDetail;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.interact_thumb) {
            if (observer != null) observer.triggerAmbush(ambushDetail);//展示答题界面
        } else if (view.getId() == R.id.interact_dialog_closebtn) {
            dismiss();//关闭自己
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these references means the detail, the view and the observer are not kept by
        // the fragment after it is destroyed.
        ambushDetail = null;
        interact_thumb = null;
        startAnimation.cancel();
        startAnimation = null;
        observer = null;
    }

    /**
     * The observer may stay null; in that case thumbnail taps do nothing, and onDestroy clears it
     * again.
     */
    public void setAmbushClickListener(InteractClickObserver observer) {
        this.observer = observer;
    }

    public interface InteractClickObserver {
        void triggerAmbush(AmbushDetail ambushDetail);
    }

}
