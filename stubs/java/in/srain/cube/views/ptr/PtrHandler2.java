// Stand-in for the ultra-ptr fork's PtrHandler2 (the served ultra-ptr lacks load-more): a PtrHandler that also decides
// whether a push up at the bottom may start loading more, and is told when it starts.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
