package cn.com.qualezo.sdk.loader;

import android.content.Context;

import cn.com.qualezo.sdk.base.entity.MaterialLoadResult;
import cn.com.qualezo.sdk.base.util.EmptyUtils;
import cn.com.qualezo.sdk.common.Utils;
import cn.com.qualezo.sdk.net.HttpHelper;
import cn.com.qualezo.sdk.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/** Downloads material sources into the cache folder "qualezo", once per URL. */
public class MaterialLoader {

    private final File dir;

    public MaterialLoader(Context context) {
        dir = new File(context.getCacheDir(), "qualezo");
    }

    /** null when there is no URL to load. */
    public MaterialLoadResult load(String url) {
        if (EmptyUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection c = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            String name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
            String path = new URL(url).getPath();
            int dot = path.lastIndexOf('.');
            File file = new File(dir, dot > path.lastIndexOf('/') ? name + path.substring(dot) : name);
            if (file.exists()) {
                return new MaterialLoadResult(true, file.getAbsolutePath());
            }
            c = HttpHelper.open(url);
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.error("material " + url + " answered " + c.getResponseCode());
                return new MaterialLoadResult(false, null);
            }
            dir.mkdirs();
            File part = new File(dir, file.getName() + ".part");
            in = c.getInputStream();
            out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            return new MaterialLoadResult(part.renameTo(file), file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.error("material " + url + " failed: " + e);
            return new MaterialLoadResult(false, null);
        } finally {
            Utils.closeQuietly(in);
            Utils.closeQuietly(out);
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
