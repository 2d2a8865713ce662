/*
 * Fixes the item type of the list adapter to module entries and passes the modules and context
 * straight through, so a null module list becomes empty.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;

import com.ixnevex.model.ModuleItem;

import java.util.List;

/**
 * List adapter over the app's modules (menu entries); subclasses build the row views.
 */
public abstract class BaseModuleItemAdaptor extends BaseAdaptor<ModuleItem> {

    public BaseModuleItemAdaptor(List<ModuleItem> modules, Context context) {
        super(context, modules);
    }
}
