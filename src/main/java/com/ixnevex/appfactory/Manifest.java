/*
 * Holds the JPUSH_MESSAGE permission name string, built from the app's root package.
 */
package com.ixnevex.appfactory;

public final class Manifest {

    public static final class permission {

        /** rootPackage + .permission.JPUSH_MESSAGE */
        public static final String JPUSH_MESSAGE = "com.ixnevex.appfactory.permission.JPUSH_MESSAGE";
    }
}
