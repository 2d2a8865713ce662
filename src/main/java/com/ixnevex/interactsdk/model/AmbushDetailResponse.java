/*
 * Read-only holder of one reply. It has no setters, so whatever deserializes the reply fills the
 * fields, and a missing state reads as false.
 */
package com.ixnevex.interactsdk.model;

/**
 * Reply of GET api/app/point: {"state": true, "message": "", "data": {act_name, act_url, img_url}}.
 * data is absent when the point has no running activity.
 */
public class AmbushDetailResponse {

    private boolean state;
    private String message;
    private AmbushDetail data;

    public boolean isState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public AmbushDetail getData() {
        return data;
    }
}
