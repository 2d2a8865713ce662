/*
 * A single callback. params maps each control name the back-end gave to its string value.
 */
package com.lanvezo.app.login.callback;

import java.util.Map;

/** Told the login level and the control parameters the back-end gave. */
public interface ControlListener {
    void onControl(int loginState, Map<String, String> params);
}
