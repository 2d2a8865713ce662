/*
 * A single shared registry that delivers a city chosen on a location screen to the fragment that
 * asked for it. onActivityResult checks that the result's tag matches the fragment. It then either
 * updates a TableCatalogItemsFragment root directly or fans the catalog out to every registered
 * LBSCityChoosed listener. Registration, removal and notification all lock on the one instance, so
 * listener changes and callbacks from different threads do not interleave.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;

import java.util.ArrayList;

public class LBSChooseListener {

	public interface LBSCityChoosed
    {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old_fragment, boolean sameId);
    }

    public static final int Request = 10086;
    static LBSChooseListener listener;
    ArrayList<LBSCityChoosed> listenerList = new ArrayList<LBSCityChoosed>();
    public boolean hadHandle = false;
    private LBSChooseListener()
    {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object.
     */
    public synchronized static LBSChooseListener getInstance()
    {
        if(listener ==null)
        {
            listener = new LBSChooseListener();
        }
        return listener;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    public synchronized void addLBSChoosedListener(LBSCityChoosed ls)
    {
        listenerList.add(ls);
    }

    public synchronized void removeLBSChoosedListener(LBSCityChoosed ls)
    {
        // remove drops only the first match, so a listener added twice needs two removals.
        if(listenerList.contains(ls))
        {
            listenerList.remove(ls);
        }
    }

    public synchronized void noteLBSChooseChanged(CatalogItem catalogItem, Fragment old_fragment, boolean sameId)
    {
        // Listeners run while the list is being iterated, so a callback that adds or removes a
        // listener changes the list in the middle of the loop.
        for(LBSCityChoosed ls:listenerList)
        {
            // Null entries are skipped.
            if(ls!=null){
                ls.lbsCityChoosed(catalogItem, old_fragment, sameId);
            }
        }
    }

    public  void onActivityResult(Intent data, BaseFragment fragment) {
        if(data!=null)
        {
            String callBackTag = data.getStringExtra("tag");
            // sameId defaults to true when the result omits it.
            boolean sameId = data.getBooleanExtra("sameId", true);
            // Results tagged for another fragment are ignored.
            if(fragment.FGTag.TagID.equals(callBackTag))
            {
                CatalogItem catalogItem = data.getParcelableExtra("catalog");
                // A TableCatalogItemsFragment root handles the change itself, and registered
                // listeners are not notified.
                if(fragment.getRootFragment() instanceof TableCatalogItemsFragment)
                {
                    TableCatalogItemsFragment pt = (TableCatalogItemsFragment) fragment.getRootFragment();
                    pt.updateChildItemFragment(catalogItem, fragment,sameId);
                }else
                {
                    noteLBSChooseChanged(catalogItem, fragment, sameId);
                }
            }
        }
    }

}
