/*
 * Shows the user-center layout with its title bar hidden. When interact data arrives, it opens a
 * dialog whose trigger turns the ambush detail into a type-4 article with a matching catalog. The
 * trigger then sends that article through the shared news item click handler and closes the
 * dialog. noInteract does nothing.
 */
package com.ixnevex.appfactory.activity;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.ui.fragment.InteractDialog;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

public class UserCeneterHomeActivity extends BaseBackActivity4NoDetail implements InteractDataIView{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // The empty title clears the text, and hiding mTitileBar takes the base bar out of the
        // layout entirely.
        mTitileBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_usercenter;
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        final InteractDialog interactDialog = new InteractDialog();
        if (interactDialog != null) {
            try {
                interactDialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
                    @Override
                    public void triggerAmbush(AmbushDetail ambushDetail) {
                        ArticleItem articleItem = new ArticleItem();
                        articleItem.setTitle(ambushDetail.getAct_name());
                        articleItem.setUrl(ambushDetail.getAct_url());
                        // Type 4 matches the second argument passed to OpenItemNewsHandle below,
                        // so the article and the handler call agree on the item type.
                        articleItem.setType(4);
                        CatalogItem catalogItem=new CatalogItem();
                        catalogItem.setCatname(ambushDetail.getAct_name());
                        NewsItemClickUtils.OpenItemNewsHandle(UserCeneterHomeActivity.this, 4, articleItem, catalogItem,
                                0, false, true);
                        // Dismissing with state loss allowed avoids the exception a normal dismiss
                        // throws if the activity has already saved its state when the trigger
                        // fires.
                        interactDialog.dismissAllowingStateLoss();
                    }
                });
                // The dialog is hosted by this activity's support fragment manager and is handed
                // the detail along with it.
                interactDialog.show(getSupportFragmentManager(), ambushDetail);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void noInteract() {

    }
}
