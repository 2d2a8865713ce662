/*
 * Shows a side panel, three quarters of the screen wide and the full screen high, for filtering
 * courses by category and by elective or required status; the choices go back through a submit
 * callback. setFilter builds all of the content: it adds an unlimited option to each category,
 * inflates one collapsible group per category and creates the three status buttons. The items of
 * every group share typeViews and the status buttons share requiredViews, and a tap selects one
 * entry and clears the rest of its list. The commit button reads the selected state back from
 * those lists and hands a HashMap to the listener.
 */
package com.pelvolin.lighthouse.dyjy.widget;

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
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.zcolin.gui.ZDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterDialog extends ZDialog implements View.OnClickListener
{
    private GridLayout requiredGrid;
    private ArrayList<CourseResourceTypeReply.Type> types;
    /**
     * Receives the result map on commit; when it is null, commit neither reports anything nor
     * closes the dialog.
     */
    private ZDialog.ZDialogParamSubmitInterface<HashMap> submitListener;
    private Context context;
    /**
     * Holds the items of every category group, so a selection is exclusive across all categories,
     * not just within one group.
     */
    private ArrayList<TextView> typeViews = new ArrayList<>();
    private TextView commitButton;
    private ArrayList<TextView> requiredViews = new ArrayList<>();
    private int itemWidth;
    private int margin;
    /**
     * Id to preselect. It can match a category itself, which expands that category with its first
     * item selected, or one of the category's items.
     */
    private String selectedClassId;
    private int selectedIndex;

    public FilterDialog(Context context)
    {
        super(context, R.layout.lighthouse_dialog_dyjy_filter);
        this.context = context;
        // Integer arithmetic divides before it multiplies: a 1080 px screen gives 270 * 3 = 810 px
        // of dialog width.
        int screenWidth = ScreenUtil.getScreenWidth(context) / 4 * 3;
        setLayout(screenWidth, ScreenUtil.getScreenHeight(context));
        margin = DisplayUtil.dip2px(context, 5);
        // Three items per row with eight margins taken off the width. With 810 px and a 15 px
        // margin (5 dp at density 3), this gives (810 - 120) / 3 = 230 px per item.
        itemWidth = (screenWidth - margin * 8) / 3;
        setGravity(Gravity.RIGHT);
        setAnim(R.style.lighthouse_style_anim_dialog_zcfgk_filter);
    }

    public static FilterDialog create(Context context)
    {
        return new FilterDialog(context);
    }

    /**
     * selectedRequiredType is the index of the status button to preselect (0 unlimited, 1
     * elective, 2 required). addUnlimitedOption changes the types list in place, so the caller's
     * list gains the extra entries.
     */
    public FilterDialog setFilter(ArrayList<CourseResourceTypeReply.Type> types, String selectedClassId, int selectedRequiredType)
    {
        this.types = types;
        this.selectedClassId = selectedClassId;
        this.selectedIndex = selectedRequiredType;
        addUnlimitedOption();
        buildViews();
        return this;
    }

    /**
     * Prepends an option with id "-1" to each category's listType, skipping a category whose first
     * entry already has that id, so a repeated call adds no duplicates. listType must not be null.
     */
    private void addUnlimitedOption()
    {
        if (types != null)
        {
            for (int i = 0; i < types.size(); i++)
            {
                if (types.get(i).listType.size() == 0 || !"-1".equals(types.get(i).listType.get(0).classificationId))
                {
                    CourseResourceTypeReply.Type unlimitedType = new CourseResourceTypeReply.Type();
                    unlimitedType.classificationName = "不限";
                    unlimitedType.classificationId = "-1";
                    types.get(i).listType.add(0, unlimitedType);
                }
            }
        }
    }

    private void buildViews()
    {
        typeViews.clear();
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < types.size(); i++)
        {
            container.addView(createGroup(types.get(i)));
        }
        requiredGrid = (GridLayout) findViewById(R.id.gl_isrequired);
        buildRequiredOptions();
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    private void buildRequiredOptions()
    {
        for (int i = 0; i < 3; i++)
        {
            // With only three buttons, i / 3 is always 0, so all three sit in row 0, in columns 0
            // to 2, with the doubled top margin.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = itemWidth;
            if (i / 3 == 0)
            {
                params.setMargins(margin, margin * 2, margin, margin);
            }
            else
            {
                params.setMargins(margin, margin, margin, margin);
            }
            String name = null;
            if (i == 0)
            {
                name = "不限";
            }
            else if (i == 1)
            {
                name = "选修";
            }
            else if (i == 2)
            {
                name = "必修";
            }
            // The button whose index equals selectedIndex starts selected; an index outside 0 to 2
            // leaves all three unselected.
            final TextView button = createRequiredButton(name, i == selectedIndex);
            requiredGrid.addView(button, params);
            requiredViews.add(button);
        }
    }

    private TextView createRequiredButton(String typeName, boolean isSelected)
    {
        final TextView item = new TextView(context);
        item.setText(typeName);
        item.setBackgroundResource(R.drawable.lighthouse_btn_zcfgk_fillter_item);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        item.setTextColor(this.getContext().getResources().getColorStateList(R.color.lighthouse_zcfgk_text_selector));
        item.setSelected(isSelected);
        item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Makes the status buttons act like radio buttons: the tapped one becomes selected
                // and the other two are cleared.
                for (TextView typeView : requiredViews)
                {
                    if (typeView == item)
                    {
                        typeView.setSelected(true);
                    }
                    else
                    {
                        typeView.setSelected(false);
                    }
                }
            }
        });
        return item;
    }

    private View createGroup(CourseResourceTypeReply.Type type)
    {
        // The title and the grid both carry the category as a tag; onClick later reads it from the
        // grid, which is the parent of each item.
        ViewGroup group = (ViewGroup) View.inflate(context, R.layout.lighthouse_dialog_zcfgk_filter_group, null);
        final TextView groupTv = (TextView) group.findViewById(R.id.tv_group);
        final GridLayout gridLayout = (GridLayout) group.findViewById(R.id.gl_group);
        groupTv.setTag(type);
        gridLayout.setTag(type);
        groupTv.setText(type.classificationName);
        boolean groupSelected = false;
        if (selectedClassId != null && selectedClassId.equals(type.classificationId))
        {
            groupSelected = true;
        }
        boolean childSelected = false;
        for (int i = 0; i < type.listType.size(); i++)
        {
            // Items fill rows of three, so item 4 lands in row 1, column 1; only the first row
            // gets the doubled top margin.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = itemWidth;
            if (i / 3 == 0)
            {
                params.setMargins(margin, margin * 2, margin, margin);
            }
            else
            {
                params.setMargins(margin, margin, margin, margin);
            }
            boolean selected = false;
            if (selectedClassId != null && selectedClassId.equals(type.listType.get(i).classificationId))
            {
                selected = true;
                childSelected = true;
            }
            // Item 0 is the option with id "-1" added by addUnlimitedOption, so when the
            // preselected id names the category itself, that option is shown selected.
            if ((groupSelected && i == 0) || selected)
            {
                selected = true;
            }
            TextView item = createTypeItem(type.listType.get(i), selected);
            gridLayout.addView(item, params);
            typeViews.add(item);
        }
        groupTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleGroup(!groupTv.isSelected(), groupTv, gridLayout);
            }
        });
        // A group starts expanded when the group or one of its items matches selectedClassId, and
        // collapsed otherwise.
        toggleGroup(groupSelected || childSelected, groupTv, gridLayout);
        return group;
    }

    private TextView createTypeItem(final CourseResourceTypeReply.Type type, boolean isSelected)
    {
        final TextView item = new TextView(context);
        item.setText(type.classificationName);
        item.setBackgroundResource(R.drawable.lighthouse_btn_zcfgk_fillter_item);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        item.setTextColor(this.getContext().getResources().getColorStateList(R.color.lighthouse_zcfgk_text_selector));
        item.setTag(type);
        item.setSelected(isSelected);
        item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping an item clears any item selected in another group as well, because
                // typeViews holds the items of every category.
                for (TextView typeView : typeViews)
                {
                    if (typeView == item)
                    {
                        typeView.setSelected(true);
                    }
                    else
                    {
                        typeView.setSelected(false);
                    }
                }
            }
        });
        return item;
    }

    /**
     * The title's selected flag records whether the group is expanded; the arrow icon, the
     * background and the grid's visibility are set to match it.
     */
    private void toggleGroup(boolean isSelected, TextView groupTv, GridLayout gridLayout)
    {
        groupTv.setSelected(isSelected);
        if (isSelected)
        {
            groupTv.setBackgroundColor(Color.parseColor("#f2f2f2"));
            groupTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lighthouse_ic_arrow_up, 0);
        }
        else
        {
            groupTv.setBackgroundColor(Color.WHITE);
            groupTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lighthouse_ic_arrow_down, 0);
        }
        gridLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public FilterDialog setOnSubmitListener(ZDialog.ZDialogParamSubmitInterface<HashMap> listener)
    {
        this.submitListener = listener;
        return this;
    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    public void onClick(View v)
    {
        CourseResourceTypeReply.Type parentType = null;
        CourseResourceTypeReply.Type selectedType = null;
        // There is no break, so if several items are selected the last one in list order is
        // reported. If none is selected, both types stay null.
        for (TextView typeView : typeViews)
        {
            if (typeView.isSelected())
            {
                ViewGroup group = (ViewGroup) typeView.getParent();
                parentType = (CourseResourceTypeReply.Type) group.getTag();
                selectedType = (CourseResourceTypeReply.Type) typeView.getTag();
            }
        }

        // The first selected status button sets selectedIndex; if none is selected, the value
        // passed to setFilter is kept.
        for (int i = 0; i < requiredViews.size(); i++)
        {
            if (requiredViews.get(i).isSelected())
            {
                selectedIndex = i;
                break;
            }
        }

        if (submitListener != null)
        {
            // Key "0" holds the selected item's category and "1" the item itself, both null when
            // nothing is selected; key "2" holds the status index as an Integer.
            HashMap map = new HashMap<>();
            map.put("0", parentType);
            map.put("1", selectedType);
            map.put("2", selectedIndex);
            submitListener.submit(map);
            cancel();
        }
    }
}
