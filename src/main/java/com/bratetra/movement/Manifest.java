/*
 * Declares one permission-name constant, reachable as Manifest.permission.JPUSH_MESSAGE.
 */
package com.bratetra.movement;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.qpweixin2.android.permission.JPUSH_MESSAGE";
    }
}
