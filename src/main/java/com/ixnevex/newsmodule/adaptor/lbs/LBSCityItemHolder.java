/*
 * Renders one row of a city picker in one of five display states. The constructor finds the four
 * views and hides the pin icon, the check mark and the no-location hint, so a fresh row shows only
 * the title. Each show method then sets the visibility of all four views, so a recycled row keeps
 * no state from its previous use. Title text colors come from two color resources: one for normal
 * rows and one for chosen rows.
 */
package com.ixnevex.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.ImageView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;

public class LBSCityItemHolder extends BaseViewHolder {
    public final TextViewX locationItemTitle;
    public final ImageView currentLocationImg;//当前地理位置小图标
    public final TextViewX noneLocationTtitle;//无地理位置文字提示
    public final ImageButtonX currentLocationImgRightMark;//右侧勾选图标


    public LBSCityItemHolder(View convertView) {
        super(convertView);
        locationItemTitle = (TextViewX) Utility.findViewById(convertView, R.id.locationItemTitle);
        currentLocationImg = (ImageView) Utility.findViewById(convertView, R.id.currentLocationImg);
        currentLocationImgRightMark = (ImageButtonX) Utility.findViewById(convertView, R.id.currentLocationImgRightMark);
        noneLocationTtitle = (TextViewX) Utility.findViewById(convertView, R.id.noneLocationTtitle);


        currentLocationImg.setVisibility(View.GONE);//默认定位左侧Logo位置图标不可见
        currentLocationImgRightMark.setVisibility(View.GONE);//默认定位右侧已选勾选图标不可见
        noneLocationTtitle.setVisibility(View.GONE);//默认无定位按钮文案不可见

    }


    /**
     * In the located state the pin icon and the address are visible, the mark and the hint are
     * hidden, and the address uses the normal color.
     */
    public void showLocationAddrss(String address) {//定位成功的情况下
        currentLocationImg.setVisibility(View.VISIBLE);
        currentLocationImgRightMark.setVisibility(View.GONE);
        noneLocationTtitle.setVisibility(View.GONE);
        locationItemTitle.setText(address);
        locationItemTitle.setVisibility(View.VISIBLE);

        int textColor = this.getContext().getResources().getColor(R.color.lbscity_noraml_color);
        locationItemTitle.setTextColor(textColor);
    }

    /**
     * showLocationAddrss must run first because it hides the mark; reversing the order would leave
     * the mark hidden. Both tint arguments take the same theme color.
     */
    public void showLocationAddrssAndChoosed(String address) {//定位成功 出现右下角选中样式
        showLocationAddrss(address);
        currentLocationImgRightMark.setVisibility(View.VISIBLE);
        currentLocationImgRightMark.setTint(getThemeColor(), getThemeColor());
    }

    /**
     * Only visibility changes here: the hint replaces the title, and the title's old text and
     * color are left as they were.
     */
    public void noneLocation() {//无定位的情况下
        currentLocationImg.setVisibility(View.GONE);
        currentLocationImgRightMark.setVisibility(View.GONE);
        noneLocationTtitle.setVisibility(View.VISIBLE);
        locationItemTitle.setVisibility(View.GONE);

    }


    /**
     * This matches the located state except that the pin icon stays hidden.
     */
    public void showNormalCityListItem(String address) {//显示普通的item
        currentLocationImg.setVisibility(View.GONE);
        currentLocationImgRightMark.setVisibility(View.GONE);
        noneLocationTtitle.setVisibility(View.GONE);
        locationItemTitle.setText(address);
        locationItemTitle.setVisibility(View.VISIBLE);
        int textColor = this.getContext().getResources().getColor(R.color.lbscity_noraml_color);
        locationItemTitle.setTextColor(textColor);

    }


    /**
     * Chosen rows show the tinted mark and use the chosen color resource instead of the normal
     * one.
     */
    public void showChoosedCityListItem(String address) { //显示选中的列表
        currentLocationImg.setVisibility(View.GONE);
        currentLocationImgRightMark.setVisibility(View.VISIBLE);
        currentLocationImgRightMark.setTint(getThemeColor(), getThemeColor());
        noneLocationTtitle.setVisibility(View.GONE);
        locationItemTitle.setText(address);
        locationItemTitle.setVisibility(View.VISIBLE);

        int textColor = this.getContext().getResources().getColor(R.color.lbscity_chooses_color);
        locationItemTitle.setTextColor(textColor);
    }

}
