/*
 * Exposes one permission name as a string constant, nested under a permission class.
 */
package br.com.dalvibex.alarmandpillreminder;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.exampledev.alarmandpillreminder.permission.C2D_MESSAGE";
    }
}
