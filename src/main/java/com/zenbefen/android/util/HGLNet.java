/*
 * Holds the stream-to-bytes helper that the image loader's download uses, and two single-method
 * callbacks that carry a request's reply text or error text.
 */
package com.zenbefen.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The listeners of a network request (DataRequestUtil calls them on the main looper), and the
 * reading of a reply.
 */
public class HGLNet {

    /** Reads the stream to its end and closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream. A count of 0 would also end the loop, but
            // read only gives 0 for an empty buffer, and this one is 8192 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream even when a read throws; the exception still propagates to the
            // caller.
            in.close();
        }
    }

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
