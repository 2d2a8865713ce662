/*
 * Keeps the native side of an MRAID-style ad in step with the JavaScript `mraid` object inside an
 * AdWebView. Each call builds a short script statement and hands it to the host's
 * injectJavaScript. Pixel measurements from the native layout go through Units.pxToDip with the
 * host's scale before they are sent. The current state and placement type are mirrored in fields
 * guarded by the bridge's own lock. Static helpers turn the MraidTypes enums into the names the
 * script uses, and back.
 */
package cn.com.qualezo.sdk.show.bridge;

import android.content.Context;

import cn.com.qualezo.sdk.show.views.AdWebView;
import cn.com.qualezo.sdk.show.views.Supports;

import java.util.Locale;

public final class MraidBridge {

    /**
     * Null until injectSupports builds it from the context, so getSupports returns null before
     * that call.
     */
    private Supports supports;
    private final AdWebView host;
    private final Context context;

    /**
     * Starts at loading and changes only through setState, which updateState calls after the
     * script has been told.
     */
    private cn.com.qualezo.sdk.show.util.MraidTypes.State state;
    /**
     * Starts as inline; setPlacementType replaces it and pushes the new name to the script under
     * the same lock.
     */
    private cn.com.qualezo.sdk.show.util.MraidTypes.PlacementType placementType;

    public MraidBridge(Context context, AdWebView host) {
        this.host = host;
        this.context = context;
        state = cn.com.qualezo.sdk.show.util.MraidTypes.State.loading;
        placementType = cn.com.qualezo.sdk.show.util.MraidTypes.PlacementType.inline;
    }

    /**
     * Writes under the instance lock so that getState on another thread sees the latest value.
     */
    private void setState(cn.com.qualezo.sdk.show.util.MraidTypes.State state) {
        synchronized (this) {
            this.state = state;
        }
    }

    /**
     * Compares the name against each ForceOrientation's nameOf, ignoring letter case. A null or
     * unmatched name yields none, and the first match wins.
     */
    public static cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation fromName(String name) {
        cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation result = cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation.none;
        if (name != null) {
            for (cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation i : cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation.values()) {
                if (nameOf(i).equalsIgnoreCase(name)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Action action) {
        return action.toString();
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Event event) {
        return event.toString();
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Command command) {
        return command.toString();
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Feature feature) {
        return feature.toString();
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.ForceOrientation forceOrientation) {
        return forceOrientation.toString();
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Direction direction) {
        return direction.toString();
    }

    /**
     * Script names use hyphens where the enum constants use underscores, so top_right is sent as
     * "top-right".
     */
    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Position position) {
        return position.toString().replace("_", "-");
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Shape shape) {
        return shape.toString();
    }

    /**
     * Matching is exact and case-sensitive against the hyphenated names, so "top-right" gives
     * top_right. An unknown name, the underscore form "top_right", or null also falls back to
     * top_right.
     */
    public static cn.com.qualezo.sdk.show.util.MraidTypes.Position parsePosition(String name) {
        cn.com.qualezo.sdk.show.util.MraidTypes.Position result = cn.com.qualezo.sdk.show.util.MraidTypes.Position.top_right;
        if (name != null) {
            for (cn.com.qualezo.sdk.show.util.MraidTypes.Position i : cn.com.qualezo.sdk.show.util.MraidTypes.Position.values()) {
                if (nameOf(i).equals(name)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    public static String nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.PlacementType placementType) {
        return placementType.toString();
    }

    /**
     * Lower-cases with the device's default locale, so the script receives lower-case state names.
     */
    public static String stateName(cn.com.qualezo.sdk.show.util.MraidTypes.State state) {
        Locale enu = Locale.getDefault();
        return state.toString().toLowerCase(enu);
    }

    /**
     * Builds a new Supports on every call, then sends one mraid.setSupports call per Feature
     * value, pairing its name with the isSupported result. The script's support table then
     * reflects the device at the time of the call.
     */
    public synchronized void injectSupports() {
        supports = new Supports(context);

        for (cn.com.qualezo.sdk.show.util.MraidTypes.Feature feature : cn.com.qualezo.sdk.show.util.MraidTypes.Feature.values()) {
            String featureName = nameOf(feature);
            host.injectJavaScript("mraid.setSupports(\"" + featureName + "\", " + supports
                    .isSupported(feature) + ");");
        }
    }

    /**
     * Only forwards to fireSizeChange; the size is not stored on the native side.
     */
    public void setCurrentSize(int width, int height) {
        fireSizeChange(width, height);
    }

    /**
     * The arguments are in pixels and are converted with the host scale before injection. They are
     * sent as bare numbers, not quoted strings.
     */
    public void fireSizeChange(int width, int height) {
        width = cn.com.qualezo.sdk.show.util.Units.pxToDip(width, host.getScale());
        height = cn.com.qualezo.sdk.show.util.Units.pxToDip(height, host.getScale());
        host.injectJavaScript("mraid.fireSizeChangeEvent(" + width + ", " + height + ");");
    }

    /**
     * All four values are converted with pxToDip and passed to the script as single-quoted
     * strings, unlike fireSizeChange, which sends bare numbers.
     */
    public synchronized void setDefaultPosition(int x, int y, int w, int h) {
        x = cn.com.qualezo.sdk.show.util.Units.pxToDip(x, host.getScale());
        y = cn.com.qualezo.sdk.show.util.Units.pxToDip(y, host.getScale());
        w = cn.com.qualezo.sdk.show.util.Units.pxToDip(w, host.getScale());
        h = cn.com.qualezo.sdk.show.util.Units.pxToDip(h, host.getScale());
        host.injectJavaScript("mraid.setDefaultPosition('" + x + "','" + y + "','" + w + "','" + h + "');");
    }

    /**
     * useCustomClose goes into the script text as given, between single quotes, next to the
     * converted width and height.
     */
    public synchronized void setDefaultExpandProperties(int width, int height, String useCustomClose) {
        width = cn.com.qualezo.sdk.show.util.Units.pxToDip(width, host.getScale());
        height = cn.com.qualezo.sdk.show.util.Units.pxToDip(height, host.getScale());
        host.injectJavaScript("mraid.setDefaultExpandProperties('" + width + "','" + height + "','" + useCustomClose + "');");
    }

    /**
     * The field update and the injection share one lock, so concurrent callers cannot leave the
     * field and the script holding different placement types.
     */
    public void setPlacementType(cn.com.qualezo.sdk.show.util.MraidTypes.PlacementType placementType) {
        synchronized (this) {
            this.placementType = placementType;
            String name = nameOf(placementType);
            host.injectJavaScript("mraid.setPlacementType(\"" + name + "\");");
        }
    }

    /**
     * Injects first and stores second, so getState still returns the old state until the script
     * call has been issued. No change event is fired here; fireStateChange does that separately.
     */
    public void updateState(cn.com.qualezo.sdk.show.util.MraidTypes.State state) {
        String newState = stateName(state);
        host.injectJavaScript("mraid.setState(\"" + newState + "\");");
        setState(state);
    }

    /**
     * success is sent as the quoted string "true" or "false"; a null Boolean throws
     * NullPointerException.
     */
    public void firePictureAdded(Boolean success) {
        nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Event.pictureAdded);
        host.injectJavaScript("mraid.firePictureAdded(\"" + success.toString() + "\");");
    }

    /**
     * action and message go into the script text as given, each between double quotes.
     */
    public void fireErrorEvent(String action, String message) {
        host.injectJavaScript("mraid.fireErrorEvent(\"" + action + "\",\"" + message + "\");");
    }

    /**
     * Sent as a bare boolean literal, whereas setViewable sends the value as a quoted string.
     */
    public void fireViewableChange(boolean isViewable) {
        host.injectJavaScript("mraid.fireViewableChangeEvent(" + isViewable + ");");
    }

    public synchronized Supports getSupports() {
        return supports;
    }

    /**
     * Both dimensions are converted with pxToDip and sent as quoted strings.
     */
    public synchronized void setMaxSize(int w, int h) {
        w = cn.com.qualezo.sdk.show.util.Units.pxToDip(w, host.getScale());
        h = cn.com.qualezo.sdk.show.util.Units.pxToDip(h, host.getScale());
        host.injectJavaScript("mraid.setMaxSize('" + w + "','" + h + "');");
    }

    /**
     * Uses the same conversion and quoting as setDefaultPosition, but for the ad's current frame.
     */
    public synchronized void setCurrentPosition(int x, int y, int w, int h) {
        x = cn.com.qualezo.sdk.show.util.Units.pxToDip(x, host.getScale());
        y = cn.com.qualezo.sdk.show.util.Units.pxToDip(y, host.getScale());
        w = cn.com.qualezo.sdk.show.util.Units.pxToDip(w, host.getScale());
        h = cn.com.qualezo.sdk.show.util.Units.pxToDip(h, host.getScale());
        host.injectJavaScript("mraid.setCurrentPosition('" + x + "','" + y + "','" + w + "','" + h + "');");
    }

    /**
     * Only notifies the script; the stored state is left unchanged, so pair this with updateState
     * when the state really changes.
     */
    public void fireStateChange(cn.com.qualezo.sdk.show.util.MraidTypes.State state) {
        String newState = stateName(state);
        host.injectJavaScript("mraid.fireStateChangeEvent(\"" + newState + "\");");
    }

    public void fireCalendarAdded(Boolean success) {
        nameOf(cn.com.qualezo.sdk.show.util.MraidTypes.Event.calendarAddedEvent);
        host.injectJavaScript("mraid.fireCalendarAddedEvent(\"" + success.toString() + "\");");
    }

    public cn.com.qualezo.sdk.show.util.MraidTypes.State getState() {
        synchronized (this) {
            return state;
        }
    }

    /**
     * Both dimensions are converted with pxToDip before injection, like setMaxSize.
     */
    public synchronized void setScreenSize(int w, int h) {
        w = cn.com.qualezo.sdk.show.util.Units.pxToDip(w, host.getScale());
        h = cn.com.qualezo.sdk.show.util.Units.pxToDip(h, host.getScale());
        host.injectJavaScript("mraid.setScreenSize('" + w + "','" + h + "');");
    }

    /**
     * A null viewable throws NullPointerException; the value reaches the script as the string
     * "true" or "false".
     */
    public void setViewable(Boolean viewable) {
        String isViewable = viewable.toString();
        host.injectJavaScript("mraid.setViewable(\"" + isViewable + "\");");
    }

    /**
     * Passes an empty string as the event argument.
     */
    public void fireReady() {
        host.injectJavaScript("mraid.fireReadyEvent(\"\");");
    }

    public cn.com.qualezo.sdk.show.util.MraidTypes.PlacementType getPlacementType() {
        synchronized (this) {
            return placementType;
        }
    }

    public synchronized void setDefaultViewport() {
        host.injectJavaScript("mraid.setDefaultVP();");
    }

    /**
     * Has the same effect as setDefaultViewport; the reset itself is done by the script.
     */
    public void restoreDefault() {
        setDefaultViewport();
    }

    /**
     * Asks the script to close; the native state field is not changed here.
     */
    public void close() {
        host.injectJavaScript("mraid.close();");
    }
}
