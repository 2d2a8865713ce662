/*
 * Plain holder filled by ApiClient.send; its defaults already read as "no answer".
 */
package com.lanvezo.app.net;

/**
 * One answer of the player back-end: the HTTP status (-1 when nothing came back) and the body.
 */
public class ApiResponse {
    public int status = -1;
    public String content = "";
}
