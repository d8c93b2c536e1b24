package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK (not served here; a map renderer), with only what the app calls.
 */
public enum CoordType {
    BD09LL
}
