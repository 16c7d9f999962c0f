/*
 * Holds the permission name string the app declares for cloud-to-device messages.
 */
package com.cyvifen.beatrevmap;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyvifen.beatrevmap.permission.C2D_MESSAGE";
    }
}
