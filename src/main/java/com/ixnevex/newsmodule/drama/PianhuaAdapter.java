/*
 * List adapter showing drama related entries as a thumbnail, a duration and a title, with the
 * chosen entry's title in a distinct colour. setData replaces the list and chooses whether all
 * entries are shown or at most three. setData does not call notifyDataSetChanged, so a list
 * already on screen updates only when the caller does so. Rows are recycled through a ViewHolder
 * kept in each view's tag, and every image uses the shared options built in the constructor.
 */
package com.ixnevex.newsmodule.drama;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class PianhuaAdapter extends BaseAdapter
{
    ArrayList<DramaHelper.DramaRelatedInfos> mTidbitsInfos;

    public void setData(ArrayList<DramaHelper.DramaRelatedInfos> tidbitsInfos, boolean isAll)
    {
        mIsAll = isAll;
        mTidbitsInfos = tidbitsInfos;
    }

    public PianhuaAdapter()
    {
        // Images are cached on disk but not in memory, decoded as RGB_565 and sampled down by
        // whole factors; the default drawable is shown while loading, on failure and for an empty
        // URI.
        DisplayImageOptions.Builder logoDisplayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(AppFactoryGlobalConfig.getDefaultImageLoadDrawable()).showImageForEmptyUri(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        displayImageOptions = logoDisplayImageOptions.build();
    }

    public DisplayImageOptions displayImageOptions;
    boolean mIsAll;// 是否全部显示

    @Override
    public int getCount()
    {
        // Example: with five entries and mIsAll false the count is 3, with two entries it is 2,
        // and with no list it is 0.
        int count = 0;
        if (mTidbitsInfos != null)
        {
            if (mIsAll)
            {
                count = mTidbitsInfos.size();
            }
            else
            {
                if (mTidbitsInfos.size() <= 3)
                {
                    count = mTidbitsInfos.size();
                }
                else
                {
                    count = 3;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are not exposed here; getView reads mTidbitsInfos directly by position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The position is always below getCount, which never exceeds the list size, as long as the
        // list is not shortened between setData and drawing.
        DramaHelper.DramaRelatedInfos dramaRelatedInfos = mTidbitsInfos.get(position);
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pianhua, parent, false);
            viewHolder.bills = (ImageView) convertView.findViewById(R.id.img_bill);
            viewHolder.times = (TextView) convertView.findViewById(R.id.tx_times);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tx_desec);
            // Set only when the row is first inflated; recycled rows keep this background.
            viewHolder.bills.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a colour because a recycled row would otherwise keep the colour of the
        // entry it last showed.
        if (dramaRelatedInfos.isChoce)
        {
            viewHolder.desc.setTextColor(0xFFF88B38);
        }
        else
        {
            viewHolder.desc.setTextColor(0xFF313131);
        }
        ImageLoader.getInstance().displayImage(dramaRelatedInfos.logo, viewHolder.bills, displayImageOptions);
        Log.i("test", "title:" + dramaRelatedInfos.duration);
        viewHolder.desc.setText(dramaRelatedInfos.title);
        viewHolder.times.setText(dramaRelatedInfos.duration);
        return convertView;
    }

    class ViewHolder
    {
        ImageView bills;
        TextView times;
        TextView desc;
    }
}
