/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.brarono.dan25.tracksplits;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brarono.dan25.tracksplits.permission.C2D_MESSAGE";
    }
}
