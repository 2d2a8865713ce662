/*
 * Holds a group header row of the location list; the constructor looks up its single title view
 * once so it can be set without repeated lookups.
 */
package com.ixnevex.newsmodule.adaptor.lbs;

import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;

public class LBSGroupTitleHolder extends BaseViewHolder {
    public final TextViewX locationGroupTitle;


    public LBSGroupTitleHolder(View convertView) {
        super(convertView);

        locationGroupTitle = (TextViewX) Utility.findViewById(convertView, R.id.locationGroupTitle);

    }


}
