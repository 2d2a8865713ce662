/*
 * Keeps a process-wide, synchronized list of weak references to AdWebContainerView instances, so
 * being listed never keeps a view alive.
 */
package cn.com.qualezo.sdk.show.manager;

import cn.com.qualezo.sdk.show.views.AdWebContainerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The ad views that have shown an ad, held weakly. */
public class AdViewManager {

    private static final List<WeakReference<AdWebContainerView>> views = new ArrayList<WeakReference<AdWebContainerView>>();

    public static synchronized void register(AdWebContainerView view) {
        // Returns early on the same view; cleared references met before it are removed, and those
        // after a match stay until a later call.
        for (Iterator<WeakReference<AdWebContainerView>> it = views.iterator(); it.hasNext(); ) {
            AdWebContainerView v = it.next().get();
            if (v == view) {
                return;
            }
            if (v == null) {
                it.remove();
            }
        }
        views.add(new WeakReference<AdWebContainerView>(view));
    }
}
