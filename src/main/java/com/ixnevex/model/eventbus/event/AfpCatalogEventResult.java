/*
 * Event carrying a parsed AfpAdvResult together with the ad position id it belongs to.
 */
package com.ixnevex.model.eventbus.event;

import com.ixnevex.model.afpadv.AfpAdvResult;

public class AfpCatalogEventResult extends BaseEvent<AfpAdvResult> {
    public String positionId;

    public AfpCatalogEventResult(Object type) {
        super(type);
    }
}
