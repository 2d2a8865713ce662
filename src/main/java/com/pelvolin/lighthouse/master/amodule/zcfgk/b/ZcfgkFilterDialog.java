/*
 * Builds a right-side filter dialog listing channel groups, each with a collapsible grid of
 * channel options. A "不限" option with id "-1" is first prepended to every group. Every option view
 * from every group goes into one shared list, which enforces a single selection across the whole
 * dialog. On commit, the selected channel and its owning group are passed to the submit listener
 * as a two-element list.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.zcolin.gui.ZDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 政策法规筛选器
 */
public class ZcfgkFilterDialog extends ZDialog implements View.OnClickListener {
    private Context                                             context;
    /**
     * Receives a list of [group, channel]; both entries are null when nothing is selected.
     */
    private ZDialogParamSubmitInterface<ArrayList>              submitListener;
    private ArrayList<ChannelListReply.ChannleList>             groups;
    /**
     * Holds option views from all groups, not per group, so one selection clears options in other
     * groups too.
     */
    private ArrayList<TextView>                                 channelViews;
    private int                                                 margin;
    private int                                                 itemWidth;
    private TextView                                            commitButton;

    public ZcfgkFilterDialog(Context context, ArrayList<ChannelListReply.ChannleList> _groups) {
        super(context, R.layout.lighthouse_dialog_zcfgk_filter);
        channelViews = new ArrayList<>();
        this.context = context;

        // The dialog takes three quarters of the screen width, e.g. 1080px / 4 * 3 = 810px, and
        // the full height.
        int dialogWidth = (ScreenUtil.getScreenWidth(context) / 4) * 3;
        groups = _groups;
        setLayout(dialogWidth, ScreenUtil.getScreenHeight(context));

        margin = DisplayUtil.dip2px(context, 5);
        // Three columns share the width after eight margins; at density 3, margin = 15px, so (810
        // - 120) / 3 = 230px per item.
        itemWidth = (dialogWidth - margin * 8) / 3;
        setGravity(Gravity.RIGHT);
        setAnim(R.style.lighthouse_style_anim_dialog_zcfgk_filter);
        // Must run before initViews so the "不限" option is built as the first grid cell of each
        // group.
        fillNoLimitOption();
        initViews();
    }

    /**
     * 填充默认的选项(不限)
     */
    private void fillNoLimitOption() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                // Prepends the option only when the first entry is not already "-1", so passing
                // the same groups into a new dialog adds no duplicate.
                if (!"-1".equals(groups.get(i).channel_list.get(0).channel_id)) {
                    ChannelListReply.Channel noTimeLimit = new ChannelListReply.Channel();
                    noTimeLimit.channel = "不限";
                    noTimeLimit.channel_id = "-1";
                    groups.get(i).channel_list.add(0, noTimeLimit);
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Cleared before rebuilding so the selection loop never sees views from an earlier build.
        channelViews.clear();
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < groups.size(); i++) {
            ChannelListReply.ChannleList channleList = groups.get(i);
            container.addView(createGroupView(channleList, i));
        }
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    /**
     * 创建选项的view
     */
    private View createGroupView(final ChannelListReply.ChannleList group, int position) {
        ViewGroup group_item = (ViewGroup) View.inflate(context, R.layout.lighthouse_dialog_zcfgk_filter_group, null);
        final TextView tvGroup = (TextView) group_item.findViewById(R.id.tv_group);
        final GridLayout glGroup = (GridLayout) group_item.findViewById(R.id.gl_group);
        tvGroup.setTag(group);
        glGroup.setTag(group);
        tvGroup.setText(group.site_name);
        for (int i = 0; i < group.channel_list.size(); i++) {
            // Option index maps to a 3-column grid: i = 4 gives row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec colspec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colspec);
            params.width = itemWidth;
            // The first row gets a double top margin to separate it from the group header.
            if (i / 3 == 0) {
                params.setMargins(margin, margin * 2, margin, margin);
            } else {
                params.setMargins(margin, margin, margin, margin);
            }
            TextView view = createChannelView(group.channel_list.get(i));
            glGroup.addView(view, params);
            channelViews.add(view);
        }
        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGroupState(!tvGroup.isSelected(), tvGroup, glGroup);
            }
        });
        // Only the first group starts expanded; the header click then toggles each group based on
        // its selected state.
        updateGroupState(position == 0, tvGroup, glGroup);
        return group_item;
    }

    /**
     * 创建选项里面的字段view
     */
    private TextView createChannelView(final ChannelListReply.Channel channel) {
        final TextView tv = new TextView(context);
        tv.setText(channel.channel);
        tv.setBackgroundResource(R.drawable.lighthouse_btn_zcfgk_fillter_item);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setTextColor(getContext().getResources().getColorStateList(R.color.lighthouse_zcfgk_text_selector));
        tv.setTag(channel);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the tapped option and deselects every other one in every group.
                Iterator<TextView> iterator = channelViews.iterator();
                while (iterator.hasNext()) {
                    TextView next = iterator.next();
                    if (next == tv) {
                        next.setSelected(true);
                    } else {
                        next.setSelected(false);
                    }
                }
            }
        });
        return tv;
    }

    private void updateGroupState(boolean expanded, TextView tvGroup, GridLayout glGroup) {
        tvGroup.setSelected(expanded);
        if (expanded) {
            // The selected header state doubles as the expanded flag that the header click reads.
            tvGroup.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lighthouse_ic_arrow_up, 0);
        } else {
            tvGroup.setBackgroundColor(Color.WHITE);
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lighthouse_ic_arrow_down, 0);
        }
        glGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public ZcfgkFilterDialog setSubmitListener(ZDialogParamSubmitInterface<ArrayList> submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onClick(View view) {
        // The loop keeps the last selected view it finds; the option click handler leaves at most
        // one selected.
        ChannelListReply.ChannleList channelsGroup = null;
        ChannelListReply.Channel selectChannel = null;
        Iterator<TextView> iterator = channelViews.iterator();
        while (iterator.hasNext()) {
            TextView next = iterator.next();
            if (next.isSelected()) {
                selectChannel = (ChannelListReply.Channel) next.getTag();
                // An option's parent is its group's grid, whose tag was set to the group in
                // createGroupView.
                channelsGroup = (ChannelListReply.ChannleList) ((ViewGroup) next.getParent()).getTag();
            }
        }
        // With no listener set, the commit button does nothing and the dialog stays open.
        if (submitListener != null) {
            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(channelsGroup);
            arrayList.add(selectChannel);
            submitListener.submit(arrayList);
            cancel();
        }

    }

}
