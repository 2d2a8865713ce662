/*
 * Mutable pair of a string key and a long time value, exposed both as public fields and through
 * getters and setters.
 */
package com.pelvolin.lighthouse.reader.entity;

public class KeyTime {
    public String key;
    public long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
