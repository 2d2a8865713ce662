/*
 * Builds a request parameter map that carries a signature. Creation seeds time, instanceId and op,
 * and callers add more entries with putInt and putString. getSignedParams joins the sorted pairs,
 * URL-encodes that string, signs it with HMAC-SHA1 under a fixed key and adds the result under
 * "sign". The object serves as its own TreeMap comparator, so keys stay in plain String order.
 */
package com.pelvolin.lighthouse.reader.http.bookan;

import android.util.Base64;

import com.pelvolin.frame.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * compare casts both keys to String, so only String keys can be stored.
 */
public class BookanSignedParams implements Comparator {
    private TreeMap<String, String> params;

    @Override
    public int compare(Object o1, Object o2) {
        return compareKeys((String) o1, (String) o2);
    }

    private BookanSignedParams(int op) {
        params = new TreeMap<String, String>(this);
        // The time is in whole seconds since the epoch.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("instanceId", String.valueOf(16874));
        params.put("op", String.valueOf(op));
    }

    public static BookanSignedParams create(int op) {
        return new BookanSignedParams(op);
    }

    /**
     * Values are stored as decimal text, and putting an existing key replaces its value.
     */
    public BookanSignedParams putInt(String k, int v) {
        putString(k, String.valueOf(v));
        return this;
    }

    public BookanSignedParams putString(String k, String v) {
        params.put(k, v);
        return this;
    }

    /**
     * Example: with op=5 and time=1000, the pairs sort as instanceId, op, time and join to
     * "instanceId=16874&op=5&time=1000" before URL encoding.
     */
    public TreeMap<String, String> getSignedParams() {
        Set<Map.Entry<String, String>> es = params.entrySet();
        Iterator<Map.Entry<String, String>> it = es.iterator();
        StringBuilder sb = new StringBuilder();
        boolean hasParam = false;
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            hasParam = true;
            sb.append(en.getKey()).append("=").append(en.getValue()).append("&");
        }
        // Removes the trailing "&"; the constructor always adds three entries, so the string is
        // never empty here.
        if (hasParam) {
            sb.delete(sb.length() - 1, sb.length());
        }
        try {
            String signature = hmacSha1Hex(URLEncoder.encode(sb.toString(), "UTF-8"),
                    "D3cEdVVuV2cBd1U1CiZWY1YyAj4ENlB3BioFdVFkAXUDZ1EgB29cKglsWzAMMVNgAXYGJll4Bm0EZVBvVGsEIA82BHVVbVdvASFVIgpzVjtWIQJz");
            // The hex text of the MAC is Base64-encoded rather than the raw MAC bytes, using the
            // platform default charset for getBytes and no line breaks.
            String signatureBase64 = Base64.encodeToString(signature.getBytes(), Base64.NO_WRAP);
            params.put("sign", signatureBase64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns the MAC as hex text built by ByteUtil; on any failure the exception is printed and
     * the initial empty string is returned.
     */
    private String hmacSha1Hex(String value, String key) {

        String macResult = "";
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] valueBytes = value.getBytes("UTF-8");
            SecretKeySpec sk = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sk);
            byte[] result = mac.doFinal(valueBytes);
            macResult = ByteUtil.toHexString(result).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macResult;
    }

    /**
     * Natural String ordering is case-sensitive, so keys starting with an uppercase letter sort
     * before those starting with a lowercase one.
     */
    public int compareKeys(String key1, String key2) {
        return key1.compareTo(key2);
    }

}
