package com.zenbefen.android.util;

/**
 * The listeners of a network request. DataRequestUtil calls them on the main looper.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
