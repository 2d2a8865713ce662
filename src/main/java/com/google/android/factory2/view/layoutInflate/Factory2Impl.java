/*
 * A LayoutInflater.Factory2 that first creates each view the way AppCompat would, then falls back
 * to framework packages or reflection, and then inspects the view's XML attributes. When the tag
 * sets the res-auto flag android_factory2 to true, each attribute with a supported name becomes an
 * IAttribute. Where its value is a numeric reference, it is resolved to a resource id. The
 * attributes are grouped with the view in an InflatedView, applied at once and kept in
 * inflatedViews. Later, updateView reapplies all tracked attributes, removeDestoryView drops
 * entries whose views have left the window, and destory disposes the factory, after which
 * onCreateView returns null.
 */
package com.google.android.factory2.view.layoutInflate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.factory2.model.Attribute;
import com.google.android.factory2.model.Background;
import com.google.android.factory2.model.IAttribute;
import com.google.android.factory2.model.InflatedView;
import com.google.android.factory2.model.LayoutParam;
import com.google.android.factory2.model.TextSize;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class Factory2Impl implements InflateFactory2 {
    public static final String RES_AUTO_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    public static final String FACTORY2_ATTR_NAME = "android_factory2";
    public static final String TAG = Factory2Impl.class.getSimpleName();
    /**
     * Signature of the two-argument view constructor used to build fully qualified view classes by
     * reflection.
     */
    private static final Class<?>[] CONTEXT_CONSTRUCTOR_TYPES = new Class<?>[]{Context.class, AttributeSet.class};
    private Set<String> supportedAttributeNames;
    private Set<InflatedView> inflatedViews;
    AppCompatActivity activity;
    boolean disposed = false;


    public Factory2Impl(@NonNull AppCompatActivity activity) {
        this.supportedAttributeNames = Collections.synchronizedSet(new ArraySet<String>());
        // removeDestoryView locks this set while iterating, as a synchronized set requires for any
        // iteration.
        this.inflatedViews = Collections.synchronizedSet(new ArraySet<InflatedView>());
        this.activity = activity;
        // The supported set holds exactly the AttributeNameEnum names: textSize, background,
        // padding and layout_margin.
        Attribute.AttributeNameEnum[] attributeNameEnums = Attribute.AttributeNameEnum.values();
        for (Attribute.AttributeNameEnum nameEnum : attributeNameEnums) {
            this.supportedAttributeNames.add(nameEnum.name());
        }
    }


    public boolean isDispose() {
        return disposed;
    }

    final protected Set<InflatedView> getInflatedViews() {
        return inflatedViews;
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        // After destory, or with a null context, no view is created and null is returned, which
        // lets the inflater fall back to its own creation.
        if (!isDispose() && null != context) {
            if (null != activity) {
                // AppCompat's delegate is tried first, so that widgets get their AppCompat
                // variants, and then the activity's own onCreateView.
                view = activity.getDelegate().createView(parent, name, context, attrs);
                if (null == view) {
                    view = activity.onCreateView(parent, name, context, attrs);
                }
            }
            if (view == null) {
                // A name without a dot is a bare framework tag: "Button" is tried as
                // android.widget.Button and then as android.webkit.Button. Only "View", in any
                // letter case, is tried under android.view. first.
                final int nonFrameworkEnd = name.indexOf('.');
                if (-1 == nonFrameworkEnd) {
                    if ("View".equalsIgnoreCase(name)) {
                        view = createView(name, context, attrs, "android.view.");
                    }
                    if (view == null) {
                        view = createView(name, context, attrs, "android.widget.");
                    }
                    if (view == null) {
                        view = createView(name, context, attrs, "android.webkit.");
                    }
                } else {
                    try {
                        // A dotted name is a full class name loaded with the context's class
                        // loader. If loading, the cast to View or the constructor fails,
                        // LayoutInflater.createView is tried with no prefix.
                        Class<? extends View> clazz = context.getClassLoader().loadClass(name).asSubclass(View.class);
                        Constructor<? extends View> constructor = clazz.getConstructor(CONTEXT_CONSTRUCTOR_TYPES);
                        constructor.setAccessible(true);
                        view = constructor.newInstance(context, attrs);
                    } catch (Exception e) {
                        view = createView(name, context, attrs, null);
                    }
                }
            }
            // Attributes are examined even when no view was built; in that case handleAttribute
            // does nothing beyond reading the flag.
            handleAttribute(attrs, view);
        }
        return view;
    }


    /**
     * Returns null instead of throwing when the class is not found or cannot be constructed, so
     * that callers can try the next prefix.
     */
    View createView(String name, Context context, AttributeSet attrs, String prefix) {
        View view = null;
        try {
            view = LayoutInflater.from(context).createView(name, prefix, attrs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public void handleAttribute(AttributeSet attrs, View view) {
        // Only views whose tag sets app:android_factory2="true" are tracked; when the flag is
        // missing or false, all attributes are ignored.
        boolean hasFactory2Attr = attrs.getAttributeBooleanValue(RES_AUTO_NAMESPACE, FACTORY2_ATTR_NAME, false);
        if (hasFactory2Attr) {
            if (null != view) {
                int attrCount = attrs.getAttributeCount();
                InflatedView inflatedView = null;
                // Example: with textSize="@42" and text="Hi", text is not supported and is only
                // logged. textSize becomes a TextSize attribute, getAttributeId yields 42, and the
                // type and entry names of resource 42 are stored on it.
                for (int i = 0; i < attrCount; i++) {
                    String name = attrs.getAttributeName(i);
                    String value = attrs.getAttributeValue(i);
                    if (supportedAttributeNames.contains(name)) {
                        // The InflatedView is created lazily on the first supported name, so views
                        // without any supported attribute allocate nothing.
                        if (null == inflatedView) {
                            inflatedView = new InflatedView();
                        }
                        IAttribute attribute = createAttribute(name);
                        if (null == attribute) continue;
                        attribute.setAttributeName(name);
                        attribute.setAttributeValue(value);
                        // A value that is not a numeric "@" reference, such as "14sp", yields 0
                        // and leaves the reference fields unset.
                        int resId = attribute.getAttributeId(view.getContext());
                        if (resId > 0) {
                            attribute.setAttributeRefResId(resId);
                            attribute.setAttributeType(view.getContext().getResources().getResourceTypeName(resId));
                            attribute.setAttributeRefName(view.getContext().getResources().getResourceEntryName(resId));
                        }
                        inflatedView.attributes.add(attribute);
                    }

                    // Every attribute of a flagged view is logged as a warning, whether it is
                    // supported or not.
                    Log.w(TAG, name + " , " + value);
                }

                // An entry is kept only when at least one attribute was added. The view is set
                // before updateView so that the attributes apply to it.
                if (null != inflatedView && inflatedView.attributes.size() > 0) {
                    inflatedView.view = view;
                    synchronized (inflatedViews) {
                        // InflatedView does not override equals, so the set holds entries by
                        // identity and each inflation adds a new entry.
                        inflatedViews.add(inflatedView);
                    }
                    inflatedView.updateView();
                }
            }
        }
    }

    @Override
    public IAttribute createAttribute(String name) {
        Attribute.AttributeNameEnum nameEnum = null;
        try {
            nameEnum = Attribute.AttributeNameEnum.valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Attribute attribute = null;
        if (nameEnum != null) {
            switch (nameEnum) {
                case textSize:
                    attribute = new TextSize();
                    break;
                case padding:
                case layout_margin:
                    attribute = new LayoutParam();
                    break;
                case background:
                    attribute = new Background();
                    break;
            }
        }
        return attribute;
    }


    @Override
    public void updateView() {
        for (InflatedView inflatedView : inflatedViews) {
            inflatedView.updateView();
        }
    }

    @Override
    public void removeDestoryView() {
        if(null!=inflatedViews) {
            synchronized (inflatedViews) {
                Iterator<InflatedView> iterators = inflatedViews.iterator();
                while (iterators!=null && iterators.hasNext()) {
                    InflatedView inflatedView = iterators.next();
                    if (null != inflatedView.view && !ViewCompat.isAttachedToWindow(inflatedView.view)) {
                        inflatedView.attributes.clear();
                        inflatedView.attributes = null;
                        inflatedView.view = null;
                        iterators.remove();
                    }
                }
            }
         }
    }

    @Override
    public void destory() {
        disposed = true;
        activity = null;
        if (null != inflatedViews) {
            inflatedViews.clear();
            inflatedViews = null;
        }
        if (null != supportedAttributeNames) {
            supportedAttributeNames.clear();
            supportedAttributeNames = null;
        }
    }

}
