/*
 * Holds the custom maps receive permission name as a constant.
 */
package com.valnetra.ridebike;

public final class Manifest {
    public final static class permission {
        public static final String MAPS_RECEIVE = "com.valnetra.ridebike.permission.MAPS_RECEIVE";
    }
}
