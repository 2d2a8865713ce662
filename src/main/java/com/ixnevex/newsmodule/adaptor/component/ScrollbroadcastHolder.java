/*
 * Shows a broadcast-style row: a title that is either text or an image, and a ViewFlipper that
 * cycles one TextView per element of orginDataObject's "element" array. setViewHolderData rebuilds
 * the flipper on each bind and keeps the array in elements. onClick then maps a tapped view's
 * index tag back to its JSON object and opens it through ComponentClickUtils. startFlipping and
 * setBroadcastTitle are protected so a subclass can reuse them while laying out items differently.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 滚动播报组件（widget 10）：左侧为播报标题（文字或图片），右侧逐条向上滚动显示稿件标题，点击打开当前稿件
 */
public class ScrollbroadcastHolder extends BaseViewHolder implements View.OnClickListener {
    TextView scrollTitle;
    NetImageViewE scrollTitleImg;
    ViewFlipper scrollFlipper;
    ComponentItem componentItem;
    /**
     * Kept from the last bind; onClick indexes into it with the view tag.
     */
    JSONArray elements;

    public ScrollbroadcastHolder(View view) {
        super(view);
        scrollTitle = Utility.findViewById(rootView, R.id.scrollTitle);
        scrollTitleImg = Utility.findViewById(rootView, R.id.scrollTitleImg);
        scrollFlipper = Utility.findViewById(rootView, R.id.scrollFlipper);
        // The in and out animations are set once in the constructor and stay for every later bind.
        scrollFlipper.setInAnimation(getContext(), R.anim.newslists_scroll_up_in);
        scrollFlipper.setOutAnimation(getContext(), R.anim.newslists_scroll_up_out);
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;
        setBroadcastTitle(componentItem);

        scrollFlipper.stopFlipping();
        scrollFlipper.removeAllViews();
        // A missing data object or "element" key leaves elements null, so the loop adds nothing
        // and the flipper stays empty.
        elements = componentItem.orginDataObject == null ? null : componentItem.orginDataObject.optJSONArray("element");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject object = elements.optJSONObject(i);
            if (object != null) {
                // Null entries are skipped, but each view keeps its original index i as its tag.
                scrollFlipper.addView(createItemView(object.optString("title"), i));
            }
        }
        startFlipping(scrollFlipper, componentItem);
    }

    /**
     * title_type 2 时标题为图片地址，否则显示文字标题，文字颜色为主题色
     */
    protected void setBroadcastTitle(ComponentItem componentItem) {
        if (componentItem.getTitle_type() == 2) {
            scrollTitle.setVisibility(View.GONE);
            scrollTitleImg.setVisibility(View.VISIBLE);
            scrollTitleImg.load(componentItem.getTitle());
        } else {
            scrollTitleImg.setVisibility(View.GONE);
            // An empty text title is hidden rather than shown as a blank label.
            scrollTitle.setVisibility(TextUtils.isEmpty(componentItem.getTitle()) ? View.GONE : View.VISIBLE);
            scrollTitle.setText(componentItem.getTitle());
            scrollTitle.setTextColor(getThemeColor());
            scrollTitle.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Builds one single-line, end-ellipsized row whose tag is the element index and whose clicks
     * go to this holder.
     */
    protected TextView createItemView(String title, int index) {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getContext().getResources().getColor(R.color.newslists_title_text_color));
        textView.setTextSize(15);
        textView.setText(title);
        textView.setTag(index);
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     * 多于一条时才滚动，间隔取 other_field.keep_time（秒），默认 3 秒
     */
    protected void startFlipping(ViewFlipper flipper, ComponentItem componentItem) {
        int keepTime = 3;
        JSONObject otherField = componentItem.orginDataObject == null ? null
                : componentItem.orginDataObject.optJSONObject("other_field");
        // A missing, zero or negative keep_time keeps the 3 second default; keep_time 5 gives a
        // 5000 ms interval.
        if (otherField != null && otherField.optInt("keep_time") > 0) {
            keepTime = otherField.optInt("keep_time");
        }
        flipper.setFlipInterval(keepTime * 1000);
        // A single item, or none, is never flipped.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the element index set when the view was built.
        int index = (Integer) v.getTag();
        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, elements.optJSONObject(index));
    }
}
