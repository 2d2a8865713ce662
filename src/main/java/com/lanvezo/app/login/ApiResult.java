/*
 * A plain holder with public fields and no logic.
 */
package com.lanvezo.app.login;

/**
 * The outcome of a request that answers only a code (0 = ok) and a message.
 */
public class ApiResult {
    public int code;
    public String message;
}
