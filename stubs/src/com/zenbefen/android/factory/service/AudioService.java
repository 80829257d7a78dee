/*
 * Stand-in for the app's audio player service (not in this app): only the two statics that the live
 * channel grid reads; nothing here plays.
 */
package com.zenbefen.android.factory.service;

public class AudioService {
    public static boolean playing;
    public static String MODE = "";
}
