/*
 * Plain holder pairing an AppJson row id with its JSON text.
 */
package com.lorvatec.monitor.imp;

/**
 * 应用json (AppJson表)
 */
public class AppJsonInfo {
    public int id;
    public String json;
}
