/*
 * Passes a drama's episodes and name from one page to another through static fields that stay set
 * until they are overwritten.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.newsmodule.drama.DramaHelper;

import java.util.ArrayList;

/**
 * Hands the open drama's episodes and name from the drama page to its download page.
 */
public class TransferTools {

    public static String DramaNames;

    private static ArrayList<DramaHelper.DramaRelatedInfos> positiveInfos = new ArrayList<DramaHelper.DramaRelatedInfos>();

    public static void setPositiveInfos(ArrayList<DramaHelper.DramaRelatedInfos> infos) {
        // The list is copied, so later changes to the caller's list do not show here; null is
        // stored as an empty list.
        positiveInfos = infos == null ? new ArrayList<DramaHelper.DramaRelatedInfos>() : new ArrayList<DramaHelper.DramaRelatedInfos>(infos);
    }

    public static ArrayList<DramaHelper.DramaRelatedInfos> getPositiveInfos() {
        // Returns the stored list itself rather than a copy, so changes made by the reader affect
        // later readers.
        return positiveInfos;
    }
}
