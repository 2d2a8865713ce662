/*
 * Binds a standalone title component. The title is either an image loaded from the title field, or
 * bold text whose placement and color depend on text_align, and an optional more link can follow
 * it. Every bind first resets the mark, the underline and the text color and then applies the
 * chosen style, so a recycled holder does not keep the previous component's look. The bound item
 * is kept so that a tap on more opens that component through ComponentClickUtils.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import org.json.JSONObject;

/**
 * 单独的标题组件（widget 4）：文字标题或图片标题，可带“更多”入口
 */
public class AloneTitileHolder extends BaseViewHolder implements View.OnClickListener {
    TextView aloneTitle;              // 文字标题
    NetImageViewE aloneTitleImg;      // 图片标题
    View aloneTitleMark;              // 标题左侧的主题色标记
    View aloneTitleUnderline;         // 居中标题下的主题色下划线
    TextView aloneTitleMore;          // 更多
    /**
     * The last bound component, read by onClick. It is null until setViewHolderData runs.
     */
    ComponentItem componentItem;

    public AloneTitileHolder(View view) {
        super(view);
        aloneTitle = Utility.findViewById(rootView, R.id.aloneTitle);
        aloneTitleImg = Utility.findViewById(rootView, R.id.aloneTitleImg);
        aloneTitleMark = Utility.findViewById(rootView, R.id.aloneTitleMark);
        aloneTitleUnderline = Utility.findViewById(rootView, R.id.aloneTitleUnderline);
        aloneTitleMore = Utility.findViewById(rootView, R.id.aloneTitleMore);
        // Only the more link is clickable. The listener is set once here and acts on whichever
        // component was bound last.
        aloneTitleMore.setOnClickListener(this);
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;
        // Clears the state left by an earlier bind. Only the align branches below turn the mark,
        // underline and theme color back on.
        aloneTitleMark.setVisibility(View.GONE);
        aloneTitleUnderline.setVisibility(View.GONE);
        aloneTitle.setTextColor(getContext().getResources().getColor(R.color.newslists_title_text_color));

        // title_type 2: 标题为图片地址；其余为文字标题
        if (componentItem.getTitle_type() == 2) {
            aloneTitle.setVisibility(View.GONE);
            aloneTitleImg.setVisibility(View.VISIBLE);
            aloneTitleImg.load(componentItem.getTitle());
        } else {
            aloneTitleImg.setVisibility(View.GONE);
            aloneTitle.setVisibility(TextUtils.isEmpty(componentItem.getTitle()) ? View.GONE : View.VISIBLE);
            aloneTitle.setText(componentItem.getTitle());
            aloneTitle.getPaint().setFakeBoldText(true);
            // The params object is changed in place and set back after the branches, so the rule
            // changes take effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aloneTitle.getLayoutParams();
            // A value of 1 centers the title and 2 places it after the mark. Any other value also
            // places it after the mark, but without the mark and in the default color.
            if (componentItem.getText_align() == 1) {
                // 居中显示，下方主题色下划线
                params.removeRule(RelativeLayout.END_OF);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                aloneTitle.setTextColor(getThemeColor());
                aloneTitleUnderline.setVisibility(View.VISIBLE);
                aloneTitleUnderline.setBackgroundColor(getThemeColor());
            } else {
                // Each branch removes the other branch's rule, because the same params object
                // carries over between binds.
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.END_OF, R.id.aloneTitleMark);
                if (componentItem.getText_align() == 2) {
                    // 左对齐，标题左侧显示主题色标记
                    aloneTitle.setTextColor(getThemeColor());
                    aloneTitleMark.setVisibility(View.VISIBLE);
                    aloneTitleMark.setBackgroundColor(getThemeColor());
                }
            }
            aloneTitle.setLayoutParams(params);
        }

        // 显示“更多”，名称可由 other_field.more_name 指定
        if (componentItem.getShow_more() == 1) {
            String moreName = getContext().getString(R.string.Jinghua_seeMore);
            // orginDataObject and other_field may both be missing, and the default more text is
            // kept in that case.
            JSONObject otherField = componentItem.orginDataObject == null ? null
                    : componentItem.orginDataObject.optJSONObject("other_field");
            if (otherField != null) {
                // For example, other_field {"more_name": "All"} shows All, and without that key
                // the default string stays.
                moreName = otherField.optString("more_name", moreName);
            }
            aloneTitleMore.setText(moreName);
            aloneTitleMore.setVisibility(View.VISIBLE);
        } else {
            aloneTitleMore.setVisibility(View.GONE);
        }
    }

    /**
     * Acts on the component from the latest bind, so after the row is reused the link opens the
     * new component.
     */
    @Override
    public void onClick(View v) {
        // 打开组件对应的栏目
        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
    }
}
