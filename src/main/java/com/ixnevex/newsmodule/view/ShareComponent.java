/*
 * Configures a share bar through chained setters that only store fields. build() then removes
 * earlier children, inflates the layout and applies the stored values, so the title and column
 * count reflect only what was set before the last build(). The title is text in the app's main
 * colour, an image loaded from a URL, or hidden. The platform grid shows each ShareGridItem's icon
 * and name, and taps go to the listener together with the tapped item.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的分享条（详情组件 1009）：标题栏加一排分享平台图标，点图标回调 ItemClickInfoListener。
 * 用链式 setter 设置后 build() 生成。标题类型 1 文字、2 图片（标题为图片地址）、3 不显示；
 * 位置 1 居中、2 居左。
 */
public class ShareComponent extends LinearLayout {

    /**
     * 标记接收分享条点击的方法（参数 AdapterView, View, int, long, ShareGridItem），
     * NewsDetailComponentUtils 在宿主上按这个注解反射调用。
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface AdapterViewItemClicked {
    }

    /**
     * Receives a tap with the grid's usual click arguments plus the ShareGridItem at that
     * position.
     */
    public interface ItemClickInfoListener {
        void onItemClicked(AdapterView<?> parent, View view, int position, long id, ShareGridItem item);
    }

    /**
     * The defaults give a text title placed at the start; any topType other than 1 or 2 hides the
     * title.
     */
    protected int topType = 1;
    protected int topLocation = 2;
    protected String targetText;
    protected String targetImageUrl;
    protected List<ShareGridItem> items = new ArrayList<>();
    protected ItemClickInfoListener itemClickInfoListener;

    public ShareComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ShareComponent setTopType(int topType) {
        this.topType = topType;
        return this;
    }

    public ShareComponent setTopLocation(int topLocation) {
        this.topLocation = topLocation;
        return this;
    }

    public ShareComponent setTargetText(String targetText) {
        this.targetText = targetText;
        return this;
    }

    public ShareComponent setTargetImageUrl(String targetImageUrl) {
        this.targetImageUrl = targetImageUrl;
        return this;
    }

    public ShareComponent setShareGridAdaptorData(List<ShareGridItem> items) {
        // A null list becomes an empty one, so the adapter's count and the column count never see
        // null.
        this.items = items != null ? items : new ArrayList<ShareGridItem>();
        return this;
    }

    public ShareComponent setOnItemClickInfoListener(ItemClickInfoListener listener) {
        this.itemClickInfoListener = listener;
        return this;
    }

    public ShareComponent build() {
        // Clearing first lets build() run more than once without stacking a second copy of the
        // layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.detail_share_component, this, true);
        TextView title = (TextView) findViewById(R.id.shareComponentTitle);
        NetImageViewE imageTitle = (NetImageViewE) findViewById(R.id.shareComponentImageTitle);
        // The main colour is read on every build but used only by the text title.
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        if (topType == 1) {
            title.setVisibility(VISIBLE);
            imageTitle.setVisibility(GONE);
            title.setText(targetText);
            title.setTextColor(color);
            // Any topLocation other than 1 aligns the text to the start and centres it vertically.
            title.setGravity(topLocation == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (topType == 2) {
            title.setVisibility(GONE);
            imageTitle.setVisibility(VISIBLE);
            imageTitle.load(targetImageUrl);
        } else {
            title.setVisibility(GONE);
            imageTitle.setVisibility(GONE);
        }
        EmbedGridView grid = (EmbedGridView) findViewById(R.id.shareComponentGrid);
        // Gives one column per platform, at most five and at least one. For example, 3 items give
        // 3 columns, 8 items give 5 columns over two rows, and an empty list still gives 1.
        grid.setNumColumns(Math.max(1, Math.min(items.size(), 5)));
        grid.setAdapter(new PlatformAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickInfoListener != null) {
                    // items is read at tap time, so position indexes the list that is current when
                    // the user taps.
                    itemClickInfoListener.onItemClicked(parent, view, position, id, items.get(position));
                }
            }
        });
        return this;
    }

    class PlatformAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ShareGridItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused; only the icon and name are rebound.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.detail_share_component_item, parent, false);
            }
            ShareGridItem item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.shareComponentIcon)).setImageResource(item.icon);
            ((TextView) convertView.findViewById(R.id.shareComponentName)).setText(item.name);
            return convertView;
        }
    }
}
