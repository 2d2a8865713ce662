/*
 * Presenter that, on destory, also tells the screen to release itself.
 */
package com.ixnevex.newsmodule.activity.microlive;

/**
 * Presenter of the micro-live screen. The feed itself is loaded by the feed page's own presenter
 * (MicroLiveDetailPresenter); on destory the screen releases its clip strip and pages.
 */
public class MicroLivePrestener extends BasePresenter<IMicroLiveView> {

    public MicroLivePrestener(IMicroLiveView view) {
        super(view);
    }

    @Override
    public void destory() {
        // The view is read before super.destory, because that call sets it to null. A second
        // destory call then finds null and does nothing more.
        IMicroLiveView view = getView();
        super.destory();
        if (view != null) {
            view.destory();
        }
    }
}
