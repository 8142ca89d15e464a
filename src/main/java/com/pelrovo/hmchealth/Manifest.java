/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.pelrovo.hmchealth;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelrovo.hmchealth.permission.C2D_MESSAGE";
    }
}
