/*
 * Adapts module items for the left list of a two-level menu, showing each row as an icon plus a
 * label. The row at selectedIndex gets the pressed icon and a translucent black background, and
 * all other rows get the normal icon and no background. Icons come from resource ids or remote
 * URLs, or from drawable names derived from local file paths.
 */
package com.ixnevex.appfactory.adaptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.adaptor.BaseModuleItemAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

@SuppressLint("InflateParams")
public class DoubleLeftMenuAdaptor extends BaseModuleItemAdaptor {
    /**
     * 当前被选中的项
     */
    protected int selectedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public DoubleLeftMenuAdaptor(List<ModuleItem> modules, Context context) {
        super(modules, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doublemenu_leftmenu_itemadaptor, null);
        }
        TextView mItemLable = (TextView) convertView.findViewById(R.id.mItemLable);
        NetImageViewX mItemIcon = (NetImageViewX) convertView.findViewById(R.id.mItemIcon);
        // A recycled row may still hold the previous item's icon, so the placeholder and default
        // are reset before this item's state is applied.
        mItemIcon.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        mItemIcon.defaultBackGroundColor = 0;
        mItemIcon.setDefaultRes();
        setDefaultState(getItem(position), mItemIcon, selectedIndex == position);
        mItemLable.setText(getItem(position).name);
        if (selectedIndex == position) {
            int color = mContext.getResources().getColor(R.color.trans_black);
            convertView.setBackgroundColor(color);
        } else {
            // A color of 0 is fully transparent, which clears a highlight left on a recycled view.
            convertView.setBackgroundColor(0);
        }
        return convertView;
    }

    private void setDefaultState(ModuleItem item, NetImageViewX mItemIcon, boolean isSelect) {
        // A positive imgNormalResId means resource ids are present. The matching local drawable is
        // set as the default, and a non-empty URL is then loaded over it.
        if (item.imgNormalResId > 0) {
            if (isSelect) {
                mItemIcon.defaultDrawable = mContext.getResources().getDrawable(item.imgPressResId);
                mItemIcon.setDefaultRes();
                mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(item.imgPressUrl)) {
                    mItemIcon.load(item.imgPressUrl);
                }
            } else {
                mItemIcon.defaultDrawable = mContext.getResources().getDrawable(item.imgNormalResId);
                mItemIcon.setDefaultRes();
                mItemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(item.imgNormalUrl)) {
                    mItemIcon.load(item.imgNormalUrl);
                }
            }
        } else if (!TextUtils.isEmpty(item.imgNormalLocalPath)) {
            // Drawable ids are looked up by the name getFileNameNoSuffix returns. A missing name
            // gives a non-positive id and falls back to the stock normal or checked drawable, so
            // the rebuilt item always has normalId > 0 and the recursive call ends in the first
            // branch.
            int normalId = Utility.getResId(mContext, FileUtil.getFileNameNoSuffix(item.imgNormalLocalPath), "drawable");
            int checkId = Utility.getResId(mContext, FileUtil.getFileNameNoSuffix(item.imgPressLocalPath), "drawable");
            normalId = normalId > 0 ? normalId : R.drawable.default_navigate_normal;
            checkId = checkId > 0 ? checkId : R.drawable.default_navigate_checked;
            setDefaultState(new ModuleItem(item.name, normalId, checkId, item.imgNormalUrl, item.imgPressUrl, item.type), mItemIcon, isSelect);
        }
    }
}
