/*
 * Holds the package's custom receive permission name as a constant.
 */
package com.zennovik.xmw;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String RECEIVE="com.zennovik.xmw.permission.sofire.RECEIVE";
    }
}
