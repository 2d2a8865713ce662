/*
 * Holds the SDK's persistent data in one private SharedPreferences file and reads downloaded HTML
 * materials from disk. The pending-track set is read, copied, changed and written back under the
 * class lock. Concurrent add and remove calls in this process therefore do not lose each other's
 * updates.
 */
package cn.com.qualezo.sdk.show.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.qualezo.sdk.base.entity.AdMaterial;
import cn.com.qualezo.sdk.base.entity.InitEntity;
import cn.com.qualezo.sdk.util.StreamUtil;
import cn.com.qualezo.sdk.utils.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The SDK's storage: downloaded pages, the init answer, and tracks still to send. */
public class AdStorage {

    private static final String PREFS = "qualezo_sdk";
    private static final String PENDING = "pending_tracks";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The page of an html material, read from where MaterialLoader saved it; "" if none. */
    public static String buildHtml(Context context, AdMaterial material) {
        // A missing saved file or a read error below both yield an empty page rather than an
        // exception.
        if (material.getLocalPath() == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(material.getLocalPath())) {
            return StreamUtil.readString(in);
        } catch (IOException e) {
            LogUtils.error("cannot read " + material.getLocalPath() + ": " + e.getMessage());
            return "";
        }
    }

    public static void saveInitEntity(Context context, InitEntity entity) {
        // apply writes to disk in the background, but later reads see the value at once.
        prefs(context).edit().putString("init", entity.getJson()).apply();
    }

    public static synchronized Set<String> getPendingTracks(Context context) {
        // Copied because Android forbids changing the set that getStringSet returns; the copy can
        // be changed and stored.
        return new HashSet<String>(prefs(context).getStringSet(PENDING, Collections.<String>emptySet()));
    }

    public static synchronized void addPendingTrack(Context context, String url) {
        // Because this is a set, a URL that is already pending is kept only once.
        Set<String> set = getPendingTracks(context);
        set.add(url);
        prefs(context).edit().putStringSet(PENDING, set).apply();
    }

    public static synchronized void removePendingTrack(Context context, String url) {
        Set<String> set = getPendingTracks(context);
        set.remove(url);
        prefs(context).edit().putStringSet(PENDING, set).apply();
    }
}
