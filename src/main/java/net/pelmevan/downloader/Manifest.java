/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package net.pelmevan.downloader;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "net.pelmevan.downloader.permission.C2D_MESSAGE";
    }
}
