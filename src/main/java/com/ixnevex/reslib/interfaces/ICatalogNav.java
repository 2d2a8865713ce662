/*
 * Common view of a navigation entry, so a catalog page can be built the same way from a top-level
 * navigate or from a child. It covers the city choices, ambush items, layout style and ad slot.
 */
package com.ixnevex.reslib.interfaces;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;
import com.ixnevex.reslib.model.LBSItem;

import java.util.ArrayList;

/**
 * A navigation entry of the config (a navigate or one of its children) that a catalog page is
 * built from.
 */
public interface ICatalogNav {

    String getId();

    String getName();

    String getCategory();

    int getStyle();

    String getLbsNavigateDataId();

    int getSnavigate_type();

    int getLbs_ide();

    LBSItem getLbsItem();

    ArrayList<LBSItem> getLbsItemList();

    ArrayList<Ambush> getAmbushList();

    StyleOther getStyleOther();

    AfpAdCatalog getAfpAdCatalog();
}
