package com.mopub.common;

/** Stand-in for MoPub's global settings: keeps the location settings it is given; nothing is sent. */
public class MoPub {

    public enum LocationAwareness { NORMAL, TRUNCATED, DISABLED }

    private static volatile LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static volatile int locationPrecision = 6;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
