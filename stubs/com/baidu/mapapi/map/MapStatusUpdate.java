package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (not served here; a map renderer), with only what the app calls.
 */
public class MapStatusUpdate {

    final MapStatus status;   // a whole new status, or null
    final LatLng target;      // else a new centre at the current zoom

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }
}
