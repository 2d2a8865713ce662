/*
 * A single method whose returned string is used in place of the url passed in.
 */
package com.ixnevex.cloud.ijkplayersdk.auth;

/**
 * Turns a stream address into the address to play (e.g. signs it); called off the main thread.
 */
public interface IAuthWay {

    String auth(String url);
}
