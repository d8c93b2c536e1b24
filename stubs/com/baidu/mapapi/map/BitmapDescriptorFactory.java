package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served here; a map renderer), with only what the app calls.
 */
public class BitmapDescriptorFactory {

    /**
     * Ignores the id; the SDK loads that image.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
