/*
 * Holds the name of the app's cloud-to-device messaging permission.
 */
package com.cyvaria.desi.sexy.jokes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyvaria.desi.sexy.jokes.permission.C2D_MESSAGE";
    }
}
