package com.evlazo.yourradioappdemo;

public class Config {

    /**
     * Base address for all station assets; the adapter appends "/upload/" plus the image name to
     * it.
     */
    public static final String SERVER_URL = "http://radio-app.example/stations/";

    //AdMob Banner Ads Settings
    public static final boolean ADMOB_BANNER_ADS = true;

    /**
     * Interval between interstitial ads.
     */
    public static final int ADMOB_INTERSTITIAL_ADS_INTERVAL = 4;
    public static final boolean ADMOB_INTERSTITIAL_ADS_ON_CATEGORY = true;
    public static final boolean ADMOB_INTERSTITIAL_ADS_ON_DRAWER_MENU = true; // if you want to show ads on drawer menu set "true", set "false" to disable ads

    /**
     * Maximum number of radios kept in the recent list.
     */
    public static final int NUMBER_OF_RECENT_RADIO = 30;
    public static final int DEFAULT_VOLUME = 10; // set the default volume
    public static final boolean ENABLE_VOLUME_BAR = false; // set "true" to show volume slider bar, set "false" to hide volume slider bar

}
