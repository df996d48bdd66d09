package com.evlazo.yourradioappdemo;

/**
 * Holds the permission string constant for remote push messages.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from Google Play Services
         */
        public static final String C2D_MESSAGE = "com.example.radioapp.permission.C2D_MESSAGE";
    }
}
