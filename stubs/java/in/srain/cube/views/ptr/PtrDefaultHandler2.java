// Stand-in for the ultra-ptr fork's PtrDefaultHandler2 (the served ultra-ptr lacks load-more): allows a refresh when the
// content is scrolled to its top and loading more when it is scrolled to its bottom; callers supply the two begin methods.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }
}
