/*
 * Holds a single permission-name string constant inside a nested permission class.
 */
package com.lanravex.bossapp_shop;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.HBuilder.integrate.permission.MIPUSH_RECEIVE";
    }
}
