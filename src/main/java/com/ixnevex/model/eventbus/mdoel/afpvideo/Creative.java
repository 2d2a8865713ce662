/*
 * Maps one creative of a JSON-converted VAST reply onto nested classes. Linear holds a duration,
 * tracking events, media files and click links, while NonLinearAds holds tracking events and one
 * overlay. Where the value may be either a single object or an array, the setter takes the raw
 * text and reads it itself. MediaFiles and NonLinearAds keep only the first entry through
 * parseFirst, while TrackingEvents keeps every entry. Leaf classes such as MediaFile and Tracking
 * hold an attribute next to a content field that carries the element text.
 */
package com.ixnevex.model.eventbus.mdoel.afpvideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One VAST &lt;Creative&gt;: either a Linear ad (video or image with a Duration "HH:MM:SS") or
 * NonLinearAds (an overlay picture). Element texts with attributes are under "content", as the
 * XML→JSON conversion puts them.
 */
public class Creative {

    private Linear Linear;
    private NonLinearAds NonLinearAds;

    public Linear getLinear() {
        return Linear;
    }

    public void setLinear(Linear linear) {
        Linear = linear;
    }

    public NonLinearAds getNonLinearAds() {
        return NonLinearAds;
    }

    public void setNonLinearAds(NonLinearAds nonLinearAds) {
        NonLinearAds = nonLinearAds;
    }

    /**
     * Reads one object, or the first one when the value is an array.
     */
    static <T> T parseFirst(String value, Class<T> clazz) {
        try {
            List<T> list = JSONArray.parseArray(value, clazz);
            // Example: "[{a},{b}]" gives a, and "[]" gives null because the empty list has no
            // first element.
            return list != null && list.size() > 0 ? list.get(0) : null;
        } catch (Exception ex) {
            // Reached when the value is not an array, such as a single object; an exception thrown
            // here is not caught and reaches the setter's caller.
            return JSONObject.parseObject(value, clazz);
        }
    }

    public static class Linear {
        /**
         * Kept as the text given, in the HH:MM:SS form; nothing in this class converts it to
         * seconds.
         */
        private String Duration;
        private TrackingEvents TrackingEvents;
        private MediaFiles MediaFiles;
        private VideoClicks VideoClicks;

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public TrackingEvents getTrackingEvents() {
            return TrackingEvents;
        }

        public void setTrackingEvents(TrackingEvents trackingEvents) {
            TrackingEvents = trackingEvents;
        }

        public MediaFiles getMediaFiles() {
            return MediaFiles;
        }

        public void setMediaFiles(MediaFiles mediaFiles) {
            MediaFiles = mediaFiles;
        }

        public VideoClicks getVideoClicks() {
            return VideoClicks;
        }

        public void setVideoClicks(VideoClicks videoClicks) {
            VideoClicks = videoClicks;
        }
    }

    public static class NonLinearAds {
        private TrackingEvents TrackingEvents;
        private NonLinear NonLinear;

        public TrackingEvents getTrackingEvents() {
            return TrackingEvents;
        }

        public void setTrackingEvents(TrackingEvents trackingEvents) {
            TrackingEvents = trackingEvents;
        }

        public NonLinear getNonLinear() {
            return NonLinear;
        }

        /**
         * The first NonLinear when several are given.
         */
        public void setNonLinear(String nonLinear) {
            // Only the first overlay is kept, and any further entries of an array are dropped.
            NonLinear = parseFirst(nonLinear, NonLinear.class);
        }
    }

    /**
     * Overlay picture: the image is in StaticResource, the click target in NonLinearClickThrough
     * and the click tracking url in NonLinearClickTracking.
     */
    public static class NonLinear {
        private StaticResource StaticResource;
        private String NonLinearClickThrough;
        private String NonLinearClickTracking;

        public StaticResource getStaticResource() {
            return StaticResource;
        }

        public void setStaticResource(StaticResource staticResource) {
            StaticResource = staticResource;
        }

        public String getNonLinearClickThrough() {
            return NonLinearClickThrough;
        }

        public void setNonLinearClickThrough(String nonLinearClickThrough) {
            NonLinearClickThrough = nonLinearClickThrough;
        }

        public String getNonLinearClickTracking() {
            return NonLinearClickTracking;
        }

        public void setNonLinearClickTracking(String nonLinearClickTracking) {
            NonLinearClickTracking = nonLinearClickTracking;
        }
    }

    /**
     * &lt;StaticResource creativeType="image/jpeg"&gt;url&lt;/StaticResource&gt;
     */
    public static class StaticResource {
        private String creativeType;
        /**
         * The image url from the element text, while creativeType holds its MIME type.
         */
        private String content;

        public String getCreativeType() {
            return creativeType;
        }

        public void setCreativeType(String creativeType) {
            this.creativeType = creativeType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class MediaFiles {
        private MediaFile MediaFile;

        public MediaFile getMediaFile() {
            return MediaFile;
        }

        /**
         * The first MediaFile when several are given.
         */
        public void setMediaFile(String mediaFile) {
            // Only the first media file is kept, so when several formats are listed, the order in
            // the reply decides which one is used.
            MediaFile = parseFirst(mediaFile, MediaFile.class);
        }
    }

    /**
     * &lt;MediaFile type="video/mp4"&gt;url&lt;/MediaFile&gt;
     */
    public static class MediaFile {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Click target and click tracking url of a linear ad, both plain strings.
     */
    public static class VideoClicks {
        private String ClickThrough;
        private String ClickTracking;

        public String getClickThrough() {
            return ClickThrough;
        }

        public void setClickThrough(String clickThrough) {
            ClickThrough = clickThrough;
        }

        public String getClickTracking() {
            return ClickTracking;
        }

        public void setClickTracking(String clickTracking) {
            ClickTracking = clickTracking;
        }
    }

    public static class TrackingEvents {
        // raw "Tracking" value: one object or an array
        private String Tracking;
        /**
         * The parsed list built from the raw Tracking text; getTracking returns this list, never
         * the raw string.
         */
        private List<Tracking> trackingList = new ArrayList<>();

        public List<Tracking> getTracking() {
            return trackingList;
        }

        /**
         * Keeps the raw string and reads every &lt;Tracking event=".."&gt;url&lt;/Tracking&gt; from
         * it.
         */
        public void setTracking(String tracking) {
            Tracking = tracking;
            // Replaced on every call, so events from an earlier value are not kept.
            trackingList = new ArrayList<>();
            try {
                // Example: an array holding start and complete trackings yields two entries. A
                // single Tracking object fails as an array and is added alone below. If both
                // parses fail, the list stays empty.
                trackingList.addAll(JSONArray.parseArray(tracking, Tracking.class));
            } catch (Exception ex) {
                try {
                    trackingList.add(JSONObject.parseObject(tracking, Tracking.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * &lt;Tracking event="start"&gt;url&lt;/Tracking&gt;
     */
    public static class Tracking {
        /**
         * The event name, such as start, taken from the element's attribute.
         */
        private String event;
        /**
         * The tracking url, taken from the element text.
         */
        private String content;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
