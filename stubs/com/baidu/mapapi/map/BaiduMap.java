package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served here; a map renderer), with only what the app calls.
 */
public class BaiduMap {

    private MapStatus mapStatus = new MapStatus.Builder().build();
    private final List<OverlayOptions> overlays = new ArrayList<>();

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status != null ? update.status
                : new MapStatus.Builder().target(update.target).zoom(mapStatus.zoom).build();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * Returns nothing, unlike the SDK's Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }
}
