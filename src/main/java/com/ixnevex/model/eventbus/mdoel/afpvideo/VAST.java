/*
 * Bean whose setAd both stores the raw ad JSON string and parses it into AdList, accepting either
 * an array or a single object.
 */
package com.ixnevex.model.eventbus.mdoel.afpvideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class VAST {

    private String Ad;

    private ArrayList<Ad> AdList;
    private int version;

    public String getAd() {
        return Ad;
    }

    public void setAd(String ad) {
        Ad = ad;
        try {
            // A JSON array string fills AdList with one Ad per element; for example, two objects
            // give a two-item list.
            AdList = (ArrayList<Ad>) JSONArray.parseArray(ad, Ad.class);
        } catch (Exception ex) {
            // not an array: fall back to a single ad object
            AdList = new ArrayList<>();
            try {
                Ad adItem = JSONObject.parseObject(ad, Ad.class);
                AdList.add(adItem);
            }catch (Exception msx){

            }
        }
    }

    public ArrayList<Ad> getAdList() {
        return AdList;
    }

    public void setAdList(ArrayList<Ad> adList) {
        AdList = adList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
