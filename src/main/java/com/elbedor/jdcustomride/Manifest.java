/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elbedor.jdcustomride;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elbedor.jdcustomride.permission.C2D_MESSAGE";
    }
}
