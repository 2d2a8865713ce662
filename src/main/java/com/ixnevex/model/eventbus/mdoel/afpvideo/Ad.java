/*
 * Holds one ad of a JSON-converted VAST reply: an id, plus an InLine that leads to Creatives.
 * Creatives receives its Creative value as raw text and builds the list itself. It does this
 * because the value is a single object for one creative and an array for several.
 */
package com.ixnevex.model.eventbus.mdoel.afpvideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * One VAST &lt;Ad id=".."&gt;: the id is the ad position, InLine.Creatives holds its creatives.
 */
public class Ad {

    private int id;
    private InLine InLine;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public InLine getInLine() {
        return InLine;
    }

    public void setInLine(InLine inLine) {
        InLine = inLine;
    }

    public static class InLine {
        private Creatives Creatives;

        public Creatives getCreatives() {
            return Creatives;
        }

        public void setCreatives(Creatives creatives) {
            Creatives = creatives;
        }
    }

    public static class Creatives {
        // raw "Creative" value: one object, or an array when the ad has several
        private String Creative;
        private ArrayList<Creative> AdCreativeList = new ArrayList<>();

        public String getCreative() {
            return Creative;
        }

        /**
         * Keeps the raw string and derives AdCreativeList from it, whether it holds one creative
         * or several.
         */
        public void setCreative(String creative) {
            Creative = creative;
            // A fresh list on every call, so setting the value twice does not keep creatives from
            // the earlier value.
            AdCreativeList = new ArrayList<>();
            try {
                AdCreativeList.addAll(JSONArray.parseArray(creative, Creative.class));
            } catch (Exception ex) {
                try {
                    // Example: an array of two objects yields two creatives, while a single object
                    // fails as an array and is read here as one. If both parses fail, the list
                    // stays empty and only a stack trace is printed.
                    AdCreativeList.add(JSONObject.parseObject(creative, Creative.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public ArrayList<Creative> getAdCreativeList() {
            return AdCreativeList;
        }
    }
}
