/*
 * Binds a component whose "element" JSON array holds the grid cells: each entry is parsed into an
 * ArticleItem and shown through an AssemblyEqualbannerAtapter in an EmbedGridView under a
 * configurable title. The holder is created once per view along with its adapter, and
 * setViewHolderData runs on each bind to reparse the elements, push the size ratio, column count
 * and widget code into the adapter, style the title and replace the touch listener. Taps are found
 * by hit-testing grid children on finger lift and passed to onItemClick, which treats widget 12 as
 * a table with a remembered selection and opens the element for other widgets.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NavigateInvokeData;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EqualbannerHodler extends BaseViewHolder implements AdapterView.OnItemClickListener {
    /**
     * These initializers run just after super(view) returns, so they need BaseViewHolder's
     * constructor to have set rootView.
     */
    EmbedGridView ass_equalbanner = (EmbedGridView) Utility.findViewById(rootView, R.id.ass_equalbanner); // 等分宫格
    TextView equalanner_title = (TextView) Utility.findViewById(rootView, R.id.equalanner_title); // 标题
    protected ImageView gongge_im = (ImageView) Utility.findViewById(rootView, R.id.gongge_im); // 标题条样式2
    RelativeLayout equalanner_title_view = (RelativeLayout) Utility.findViewById(rootView, R.id.equalanner_title_view); // title
    View title_view = Utility.findViewById(rootView, R.id.title_view); // title
    View title_view_down = Utility.findViewById(rootView, R.id.title_view_down); // 文字下面的下划线
    ComponentItem componentItem;
    AssemblyEqualbannerAtapter equalbannerAtapter;


    int width;
    int height;
    float percent;
    int row;
    int col;
    ComponentClickUtils componentClickUtils;

    ComponentClickUtils clickUtils;
    NavigateInvokeData invokeData;

    public EqualbannerHodler(View view) {
        super(view);
        // percent and col still hold their default 0 here; the real values are pushed into the
        // adapter's fields on every setViewHolderData.
        equalbannerAtapter = new AssemblyEqualbannerAtapter(getContext(), percent, col);
        ass_equalbanner.setAdapter(equalbannerAtapter);

    }


    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;
        List<ArticleItem> articleItems = new ArrayList<>();
        try {
            JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
            // A missing array yields an empty list, and entries that are not JSON objects are
            // skipped.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ArticleItem articleItem = ArticleItem.parse(object);
                    articleItems.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置各种样式的标题
        if (componentItem.getTitle_type() == 1 && componentItem.getWidget() == 3) {
            equalanner_title.setVisibility(View.VISIBLE);

        } else {
            equalanner_title.setVisibility(View.GONE);
        }
        width = componentItem.getWidth();
        height = componentItem.getHeight();
        row = componentItem.getRow();
        col = componentItem.getCol();
        // Aspect ratio as a float, e.g. width 300 and height 200 give 1.5; a height of 0 gives
        // Infinity or NaN instead of throwing.
        percent = width * 1.0F / (height * 1.0F);
        equalbannerAtapter.percent = percent;
        equalbannerAtapter.col = componentItem.getCol();
        ass_equalbanner.setNumColumns(componentItem.getCol());
        equalbannerAtapter.type = componentItem.getWidget();

        if (componentItem.getTitle_type() == 1 && componentItem.getWidget() == 3) {
            equalanner_title_view.setVisibility(View.VISIBLE);
            equalanner_title.setText(componentItem.getTitle());
            // 设置标题文字的对齐方式: 1 居中并显示下划线
            if (componentItem.getText_align() == 1) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                // Centers the title in its parent and shows the underline beneath it, replacing
                // the placement from the layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.alignWithParent = true;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, equalanner_title.getId());
                title_view_down.setVisibility(View.VISIBLE);
                equalanner_title.setLayoutParams(layoutParams);

                equalanner_title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            } else if (componentItem.getText_align() == 2) {
                // 显示标题旁的主题色标记
                equalanner_title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                title_view.setVisibility(View.VISIBLE);
                title_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            }


        } else if (componentItem.getTitle_type() == 2 && componentItem.getWidget() == 3) {
            gongge_im.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(componentItem.getTitle(), gongge_im);
        }
        // 没有标题时不显示标题
        if (componentItem.getTitle() == null || componentItem.getTitle().equals("")) {
            equalanner_title.setVisibility(View.GONE);
            gongge_im.setVisibility(View.GONE);
        }
        // 表格组件以纯文本显示, 不使用默认的点击选中背景
        if (componentItem.getTitle_type() == 1 && componentItem.getWidget() == 12) {
            equalbannerAtapter.isPlainText = true;
            ass_equalbanner.setSelector(new ColorDrawable(0x00000000));//防止有些item点击时背景是黑色或其他颜色
        } else {
            equalbannerAtapter.isPlainText = false;
        }

        // Requests one more redraw of the grid 500 ms after each bind.
        ass_equalbanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                ass_equalbanner.postInvalidate();
            }
        }, 500);

        if (articleItems.size() > 0) {
            // subList over the full range hands the adapter every parsed item, as a view backed by
            // articleItems.
            List<ArticleItem> realList = articleItems.subList(0, articleItems.size());
            equalbannerAtapter.setListContentData(realList);
        } else {
            equalbannerAtapter.setListContentData(new ArrayList<ArticleItem>());
        }

        // Each bind of a table resets the highlighted cell to the first one.
        if (componentItem.getWidget() == 12) {
            equalbannerAtapter.selectIndex = 0;
        }

        equalbannerAtapter.notifyDataSetChanged();


        // A new listener replaces the previous one on each bind; on ACTION_UP the first child
        // whose bounds contain the touch point goes to onItemClick with its child index as
        // position, and false is returned so the grid still processes the event.
        ass_equalbanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < ass_equalbanner.getChildCount(); i++) {
                        View child = ass_equalbanner.getChildAt(i);
                        Rect rect = new Rect(child.getLeft(), child.getTop(),
                                child.getRight(), child.getBottom());
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        if (rect.contains(x, y)) {
                            onItemClick(ass_equalbanner, child, i, i);
                            return false;
                        }
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the raw "element" array; if that array is missing, the
        // NullPointerException is caught, object stays null and null is still passed to the click
        // utilities.
        JSONObject object = null;
        try {
            JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
            object = jsonArray.optJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 表格组件: 记录选中项
        if (componentItem.getWidget() == 12) {
            equalbannerAtapter.selectIndex = position;
            equalbannerAtapter.notifyDataSetChanged(); // 通知改变颜色
            // "" + otherData yields the string "null" when no fragment name was set; the return
            // keeps a table tap from also reaching the generic open handler.
            ComponentClickUtils.handleTableComponentClick(getContext(),componentItem, object, "" + otherData, true);
            return;
        }

        ComponentClickUtils.OpenItemComponent(getContext(), componentItem, object);
    }
}
