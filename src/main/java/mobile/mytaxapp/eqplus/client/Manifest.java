/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package mobile.mytaxapp.eqplus.client;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "mobile.mytaxapp.eqplus.client.permission.C2D_MESSAGE";
    }
}
