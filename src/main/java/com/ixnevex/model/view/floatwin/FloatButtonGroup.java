/*
 * A single NetImageView fills the frame, and the whole frame is the click target. setData parses
 * the float object into a ComponentItem plus its params and shows the icon, and clear hides the
 * button. onClick passes both to the static OpenItemComponent of ComponentClickClass, so that
 * class must be set before the first tap.
 */
package com.ixnevex.model.view.floatwin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Floating button over a list page. The list answer's data may hold a "float" component
 * ({"icon": image url, ...component fields, "element": {...} or [{...}]}); the button shows the
 * icon and a tap opens the component through ComponentClickClass, like a component tap in the
 * list.
 */
public class FloatButtonGroup extends FrameLayout implements View.OnClickListener {

    public static final String FLOAT_FIELD = "float";

    /**
     * Class with a static OpenItemComponent(Context, ComponentItem, JSONObject), set by the app.
     */
    public static Class<?> ComponentClickClass;

    protected NetImageView floatImage;
    protected ComponentItem componentItem;
    protected JSONObject paramsJson;

    public FloatButtonGroup(Context context) {
        super(context);
        floatImage = new NetImageView(context);
        // Fit-center both while loading and after loading, so an icon of any shape shows whole
        // inside the button.
        floatImage.loadingScaleType = ImageView.ScaleType.FIT_CENTER;
        floatImage.loadCompleteScaleType = ImageView.ScaleType.FIT_CENTER;
        addView(floatImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    /**
     * Whether the list data carries a float component with an icon.
     */
    public static boolean haveFloatField(JSONObject data) {
        if (data == null) return false;
        JSONObject floatJson = data.optJSONObject(FLOAT_FIELD);
        // Here a non-empty icon is required, while setData shows the button for any float object.
        return floatJson != null && !TextUtils.isEmpty(floatJson.optString("icon"));
    }

    /**
     * Shows the float component of the list data.
     */
    public void setData(JSONObject data) {
        // Null data, or data without a float object, hides the button and drops the old item.
        JSONObject floatJson = data == null ? null : data.optJSONObject(FLOAT_FIELD);
        if (floatJson == null) {
            clear();
            return;
        }
        componentItem = new ComponentItem().parse(floatJson);
        // Example: "element": [{"id": "5"}, {"id": "6"}] passes {"id": "5"}; an object passes
        // itself; a missing or other value passes null.
        Object element = floatJson.opt("element");
        if (element instanceof JSONObject) {
            paramsJson = (JSONObject) element;
        } else if (element instanceof JSONArray) {
            paramsJson = ((JSONArray) element).optJSONObject(0);
        } else {
            paramsJson = null;
        }
        floatImage.load(floatJson.optString("icon"));
        setVisibility(View.VISIBLE);
    }

    /**
     * Drops the data and the image.
     */
    public void clear() {
        componentItem = null;
        paramsJson = null;
        floatImage.setImageDrawable(null);
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Before any data, or after clear, a tap does nothing.
        if (componentItem == null) return;
        // The method is looked up by name and by these three parameter types, so its signature
        // must match them exactly.
        Utility.invokeStaticMethod(ComponentClickClass, "OpenItemComponent",
                new Object[]{getContext(), componentItem, paramsJson},
                new Class[]{Context.class, ComponentItem.class, JSONObject.class});
    }
}
