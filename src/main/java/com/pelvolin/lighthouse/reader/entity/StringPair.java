/*
 * Mutable holder for two strings, first and second, read and written directly or through getters
 * and setters.
 */
package com.pelvolin.lighthouse.reader.entity;

public class StringPair {
    public String first;
    public String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
