/*
 * Builds the home screen's bottom tab bar from a list of ModuleItem entries. Each kept item
 * becomes a HomeNavigateRadioBtn that is added to this group and also returned in a list.
 * loadTabels caps the tab count at the bottom_table_maxcount resource. When the server config
 * frame is "1" or "8", it turns the last kept item into a mine or more tab, which also writes its
 * category back into the config's navigate list.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioGroup;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.widget.RadioButtonGroupX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigateRadioGroup extends RadioButtonGroupX{
    protected Context context;

    public HomeNavigateRadioGroup(Context context){
        super(context);
        this.context = context;
    }

    public HomeNavigateRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @Description 加载各个tables
     */
    public List<HomeNavigateRadioBtn> loadTabels(List<ModuleItem> moduleItems){
        List<HomeNavigateRadioBtn> buttons = new ArrayList<>();
        HomeNavigateRadioBtn tableNavigatBtn;
        // Home页面页签最大个数
        int max = getResources().getInteger(R.integer.bottom_table_maxcount);
        // 如果配置的数量超过最大个数，就只加载最大个数，而且最后一个可为“我的”或“更多”
        // 如果配置的数量小于等于最大个数，最后一个可为“我的”或“更多”
        for(int i=0;i<moduleItems.size();i++){
            tableNavigatBtn = null;
            ModuleItem moduleItem = moduleItems.get(i);
            // Only the first max items become tabs. When there are more, the tab at max-1 takes
            // the personal slot; otherwise the last item does. With max 5 and 7 items, items 0 to
            // 3 are normal, item 4 is personal, and items 5 and 6 are dropped. With 3 items, item
            // 2 is personal.
            if (moduleItems.size() > max) {
                if (i >= max) {
                    break;
                } else if (i == max -1){
                    tableNavigatBtn = setPersonCenterRadioBtn4TableStyle(moduleItem,i);

                }
            } else if (i == moduleItems.size() -1) {
                tableNavigatBtn = setPersonCenterRadioBtn4TableStyle(moduleItem, i);
            }

            // The personal builder returns null unless the frame matches, so that slot falls back
            // to a normal tab. Only normal tabs get setDefaultState.
            if (tableNavigatBtn == null) {
                tableNavigatBtn = getTableItemHomeNavigateRadioBtn(moduleItem, i);
                tableNavigatBtn.setDefaultState(moduleItem);
                buttons.add(tableNavigatBtn);
            } else {
                buttons.add(tableNavigatBtn);
            }

            // 第1个默认被选中
            if(i == 0){
                // The first kept tab starts checked, whichever builder made it.
                tableNavigatBtn.setChecked(true);
            }
            // 图片
            if(!TextUtils.isEmpty(moduleItem.imgNormalUrl)){
                // For a personal tab, imgNormalUrl was just replaced with the member's first icon,
                // so this check sees that icon rather than the item's own.
                tableNavigatBtn.loadUnCheckedImg(moduleItem);
            }
            tableNavigatBtn.setEllipsize(TextUtils.TruncateAt.END);

            // 特定租户的标题字体
            String currentTenantid = getResources().getString(R.string.tenantid);
            if(currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))){
                if (AppDoSomething.doSomething.getJianxiTitleFont() != null){
                    tableNavigatBtn.setTypeface(AppDoSomething.doSomething.getJianxiTitleFont());
                }
            }
        }
        // The builders append children and nothing here removes old ones, so a second call adds a
        // second set of tabs.
        invalidate();
        return buttons;
    }


    /**
     * 添加table按钮
     *
     * @param moduleItem
     * @return
     */
    protected HomeNavigateRadioBtn getTableItemHomeNavigateRadioBtn(final ModuleItem moduleItem, final int id) {
        HomeNavigateRadioBtn tableNavigatBtn = new HomeNavigateRadioBtn(context);

        int width = getResources().getDimensionPixelSize(R.dimen.home_bottom_btn_size);
        // Zero width with weight 1 makes every tab share the group's width equally, whatever its
        // text length.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,RadioGroup.LayoutParams.MATCH_PARENT);
        params.weight=1;
        params.gravity = Gravity.BOTTOM;
        tableNavigatBtn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//两者可以合在一起使用
        tableNavigatBtn.setSingleLine(true);

        tableNavigatBtn.uncheckedTextColor = getResources().getColor(R.color.home_bottom_label_color);
        tableNavigatBtn.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        tableNavigatBtn.drawableType = 2;
        tableNavigatBtn.setText(moduleItem.name);
        final float scale = getResources().getDisplayMetrics().density;
        float textsize = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize);
        // The pixel size is divided by density because setTextSize(float) takes scaled pixels. For
        // example, 30 px at density 3.0 gives 10.
        textsize = textsize / scale;
        tableNavigatBtn.setTextSize(textsize);
        addView(tableNavigatBtn, params);
        return tableNavigatBtn;
    }


    /************************** 设置个人中心或更多页签 *****************************/

    /**
     * 根据页签加载的配置文件，设置其默认显示的图片
     * 加载个人中心或更多页签
     *
     * @param moduleItem
     * @param i
     * @return
     */
    protected HomeNavigateRadioBtn setPersonCenterRadioBtn4TableStyle(ModuleItem moduleItem, int i) {
        HomeNavigateRadioBtn tableNavigatBtn = null;
        // For any other frame this returns null and adds no view.
        if("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame()) || "8".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame())) {
            tableNavigatBtn = new HomeNavigateRadioBtn(context);
            final float scale = getResources().getDisplayMetrics().density;
            float textsize = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize);
            textsize = textsize / scale;
            tableNavigatBtn.setTextSize(textsize);
            int width = getResources().getDimensionPixelSize(R.dimen.home_bottom_btn_size);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight=1;
            params.gravity = Gravity.BOTTOM;
            tableNavigatBtn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//两者可以合在一起使用
            tableNavigatBtn.setSingleLine(true);

            tableNavigatBtn.uncheckedTextColor = getResources().getColor(R.color.home_bottom_label_color);
            tableNavigatBtn.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
            tableNavigatBtn.drawableType = 2;
            String name = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMember().getName();
            // The member name falls back to the mine string when empty. It is shown only when
            // is_member is above zero; otherwise the label is more.
            if(TextUtils.isEmpty(name)) {
                name = context.getResources().getString(R.string.mine);
            }
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_member() > 0) {
                tableNavigatBtn.setText(name);
                // Index i is applied to the config's navigate list, so it must match moduleItem's
                // position in the list passed to loadTabels.
                AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigates().get(i).setCategory("mine");
            } else {
                tableNavigatBtn.setText(R.string.more);
                AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigates().get(i).setCategory("more");
            }
            tableNavigatBtn.updateEffDrawable();
            setPersonalMoreDefaultDrawable(tableNavigatBtn);
            addView(tableNavigatBtn, params);
            List<String> icons = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMember().getIcon();
            // Member icons give the normal image at index 0 and the pressed image at index 1.
            // Missing entries become empty strings, which loadTabels treats as no image.
            moduleItem.imgNormalUrl = (icons.size() > 0) ? icons.get(0) : "";
            moduleItem.imgPressUrl = (icons.size() > 1) ? icons.get(1) : "";
        }
        return tableNavigatBtn;
    }

    /**
     * 默认显示的个人中心或更多图片（本地资源）
     *
     * @param tableNavigatBtn
     */
    private void setPersonalMoreDefaultDrawable(HomeNavigateRadioBtn tableNavigatBtn) {
        if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_member() > 0) {
            tableNavigatBtn.setUserCenterDrawable();
        } else {
            tableNavigatBtn.setMoreDrawable();
        }
    }
}
