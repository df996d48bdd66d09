package com.evlazo.yourradioappdemo.json;

/**
 * Null until a list first writes IS_PLAYING.
 */
public class JsonConstant {

    /**
     * Written by the lists on a row tap: "0" when a station was started, "1" when the playing one
     * was stopped.
     */
    public static String IS_PLAYING;
}
