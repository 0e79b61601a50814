// Stand-in for the protection runtime's key reader, which is not available here:
// it decodes nothing and returns "".
package bx.system;

public final class BoxBRapp {
    private BoxBRapp() {
    }

    public static String d(Object key) {
        return "";
    }
}
