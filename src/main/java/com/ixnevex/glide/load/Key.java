package com.ixnevex.glide.load;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * An interface for uniquely identifying an object.
 */
public interface Key {
    /**
     * Charset used when implementations turn strings into bytes for the digest; changing it
     * changes every stored disk cache key.
     */
    String STRING_CHARSET_NAME = "UTF-8";

    /**
     * Adds all uniquely identifying information to the given digest.
     *
     * <p> Note, care must be taken to ensure that the bytes added to the current digest implementation
     * uniquely identify the object the same way {@link #equals(Object)} does.
     * Incorrectly implemented digests could result in collisions and the wrong object being
     * provided for a given signature, id and width and height.
     * </p>
     *
     * <p> Warning - this method should not be called directly.</p>
     *
     * @param messageDigest an ongoing digest that should be updated with bytes that uniquely
     *                      identify this object
     */

    void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException;

    /**
     * Must agree with updateDiskCacheKey: keys that are equal here have to feed the digest
     * identical bytes.
     */
    @Override
    boolean equals(Object o);

    /**
     * Equal keys must return the same hash, since keys are compared in memory as well as on disk.
     */
    @Override
    int hashCode();
}
