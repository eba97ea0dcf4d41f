/*
 * Exposes one permission name as a string constant nested under a permission class.
 */
package com.xx.icall;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.xx.icall.permission.C2D_MESSAGE";
    }
}
