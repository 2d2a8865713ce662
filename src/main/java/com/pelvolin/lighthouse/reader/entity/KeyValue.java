/*
 * Mutable pair of a string key and a string value, exposed both as public fields and through
 * getters and setters.
 */
package com.pelvolin.lighthouse.reader.entity;

public class KeyValue {
    public String key;

    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
