/*
 * A mutable result holder with no logic. Its fields start as 0 and null.
 */
package com.lanvezo.app.login;

/**
 * The outcome of a login request: code 0 and the user id, or the server's code and message.
 */
public class LoginInfo {
    public int code;
    public String message;
    public String userId;
}
