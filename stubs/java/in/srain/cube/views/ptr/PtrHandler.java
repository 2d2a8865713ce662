// Stand-in for the ultra-ptr fork's PtrHandler (the served ultra-ptr lacks load-more): decides whether a pull down may
// start a refresh, and is told when one starts.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
