package com.lanvezo.tracker.codec;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders.
 */
public abstract class BlockCodec {

    /**
     * Holds the working state of one encoding or decoding run.
     *
     * This class is not itself thread-safe; each thread must allocate its own copy.
     */
    static class Context2 {
        /**
         * Integer work area for the bitwise operations of a subclass.
         */
        int ibitWorkArea;

        /**
         * Long work area for the bitwise operations of a subclass.
         */
        long lbitWorkArea;

        /**
         * Buffer for streaming.
         */
        byte[] buffer;

        /**
         * Position where next character should be written in the buffer.
         */
        int pos;

        /**
         * Position where next character should be read from the buffer.
         */
        int readPos;

        /**
         * Boolean flag to indicate EOF has been reached.
         */
        boolean eof;

        /**
         * Current position within the output line.
         */
        int currentLinePos;

        /**
         * Position within the current block.
         */
        int modulus;

        /**
         * Returns a {@code String} which presents this context info.
         *
         * @return The context info as a String.
         */
        @Override
        public String toString() {
            return String.format(
                    "%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, " +
                            "modulus=%s, pos=%s, readPos=%s]",
                    this.getClass().getSimpleName(), Arrays.toString(buffer),
                    currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
        }
    }


    protected final byte pad = '='; // used to pad encoded data

    private final int unitBytes;

    private final int chunkSeparatorLength;

    protected final int chunkSize;

    private final int unitChars;


    /**
     * Note <code>chunkSize</code> is rounded down to the nearest multiple of unitChars.
     * Chunking is only used when both chunkSize and chunkSeparatorLength are greater than 0.
     *
     * @param unitBytes
     *            Number of bytes in a block/unit.
     * @param unitChars
     *            Number of characters in a block/unit.
     * @param chunkSize
     *            Length of chunks; 0 or less means no chunking.
     * @param chunkSeparatorLength
     *            Number of bytes in a chunk separator.
     */
    protected BlockCodec(final int unitBytes, final int unitChars, final int chunkSize, final int chunkSeparatorLength) {
    	this.unitBytes            = unitBytes;
    	this.unitChars            = unitChars;
        boolean useChunking       = chunkSize > 0 && chunkSeparatorLength > 0;
        // Rounds down to whole units, so chunkSize 10 with unitChars 4 gives 8; with chunking off
        // 0 is stored, which is what getEncodedLength tests.
        this.chunkSize            = useChunking ? (chunkSize / unitChars) * unitChars : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * The first call allocates the default-size buffer and resets both positions. Later calls
     * double the length once and keep the existing bytes, so 8192 becomes 16384 with pos and
     * readPos unchanged.
     */
    private byte[] ensureCapacity(final Context2 c) {
        if (c.buffer == null) {
            c.buffer = new byte[defaultBufferSize()];
            c.pos    = 0;
            c.readPos = 0;
        } else {
            // double the buffer, keeping its contents
            final int newLen = c.buffer.length * 2;
            final byte[] b   = new byte[newLen];
            System.arraycopy(c.buffer, 0, b, 0, c.buffer.length);
            c.buffer = b;
        }
        return c.buffer;
    }


    /**
     * Subclasses can override this to change the default buffer size.
     * @return The default buffer size
     */
    protected int defaultBufferSize() {
        return 8192;
    }


    /**
     * Returns the amount of buffered data available for reading.
     *
     * @param c The context to be used
     * @return The amount of buffered data available for reading.
     */
    int available(final Context2 c) {
        // Zero when no buffer exists, including after readResults has drained and dropped it.
        return c.buffer != null ? c.pos - c.readPos : 0;
    }

    /**
     * Processes the given bytes into the context's buffer; a length of -1 signals end of input.
     */
    abstract void encode(byte[] pArray, int i, int length, Context2 context);

    /**
     * Returns whether or not the <code>octet</code> is in the alphabet.
     * Subclasses must implement this method based on their alphabet.
     *
     * @param octet The value to test
     * @return {@code true} if the value is defined in the alphabet or {@code false} if it is not.
     */
    protected abstract boolean isInAlphabet(final byte octet);


    /**
     * Returns the buffer, expanding it when necessary.
     *
     * @param minCapacity the minimum required capacity of the buffer
     * @param c           the context to operate with
     * @return the buffer
     */
    protected byte[] getBuffer(int minCapacity, Context2 c) {
        // if the buffer is null,
        // or is nearly filled
        return c.buffer == null || c.buffer.length < c.pos + minCapacity ? ensureCapacity(c) : c.buffer;
    }

    /**
     * Extracts buffered data into the provided byte[] array, starting
     * at position pos, up to a maximum of bAvail bytes.  Returns how
     * many bytes were actually extracted.
     *
     * @param b      the array to copy into
     * @param pos    the position in b to start at
     * @param bAvail the maximum number of bytes to read
     * @param c      the context to operate with
     * @return how many bytes were actually extracted, or -1 at EOF
     */
    int readResults(final byte[] b, final int pos, final int bAvail, final Context2 c) {
        int len=-1;
        if (c.buffer != null) {
            // Copies no more than the caller has room for; leftover bytes stay for a later call,
            // past the advanced readPos.
            len  = Math.min(available(c), bAvail);
            System.arraycopy(c.buffer, c.readPos, b, pos, len);
            c.readPos += len;
            // Once everything written has been read the buffer is dropped, so the next getBuffer
            // allocates afresh and restarts both positions at 0.
            if (c.readPos >= c.pos) {
                c.buffer = null; // all data read
            }
        } else if (c.eof) {
            len  = -1;
        } else {
            len  = 0;
        }
        return len;
    }


    /**
     * Runs the whole array through the codec.
     *
     * @param pArray      the data to process
     * @return            the processed data, or pArray itself if it is null or empty.
     */
    public byte[] decode(final byte[] pArray) {
        byte[] parsedArray = pArray;
        // Null or empty input is returned as the same reference, without creating a context.
        if(pArray!=null && pArray.length !=0){
            final Context2 c = new Context2();
            encode(pArray, 0, pArray.length, c);
            encode(pArray, 0, -1, c); // Notify decoder of EOF.

            // Sized only after the end-of-input call so any flushed final block is counted;
            // readResults then copies all of it and drops the buffer.
            parsedArray = new byte[(c.pos - c.readPos)];//number of bytes in output buffer
            this.readResults(parsedArray, 0, parsedArray.length, c);
        }
        return parsedArray;
    }


    /**
     * Tells whether the array contains a pad byte or a byte of the alphabet.
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        boolean res = false;
        for (final byte element : arrayOctet) {
            // A pad byte counts as a match regardless of what isInAlphabet says.
            if (pad == element || isInAlphabet(element)) {
                return true; // we just found one
            }
        }
        return res;
    }


    /**
     * Calculates the amount of space needed to encode the supplied
     * array.
     *
     * @param pArray array containing binary data to encode.
     * @return amount of space needed to encode the supplied array.  Returns a long since a
     *         max-len array will require > Integer.MAX_VALUE
     */
    public long getEncodedLength(final byte[] pArray) {
        // Base-N can code only whole blocks of its unitBytes, so round buffer up
        long len = ((pArray.length + unitBytes - 1) / unitBytes) * unitChars;
        // With 3-byte units of 4 chars, 10 bytes need 4 units, so 16 chars; with chunkSize 76 and
        // a 2-byte separator, (16 + 75) / 76 = 1 separator, giving 18.
        if (chunkSize > 0) {
            // We're using chunking
            // Round room needed up to next multiple of chunkSize
            len += ((len + chunkSize - 1) / chunkSize) * chunkSeparatorLength;
        }
        return len;
    }

}
