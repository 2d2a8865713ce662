/*
 * Request event with a CatalogItem payload type; its constructor sets only the key, not a payload.
 */
package com.ixnevex.model.eventbus.event;

import com.ixnevex.model.news.CatalogItem;

/**
 * Asks for the ad of a catalog; the type is the navigation key the result is posted under.
 */
public class AfpCatalogEventInvoke extends BaseEvent<CatalogItem> {

    public AfpCatalogEventInvoke(String key) {
        super(key);
    }
}
