package com.ixnevex.reslib.model;

/**
 * One entry of a drama's content list.
 */
public class DataContent {
}
