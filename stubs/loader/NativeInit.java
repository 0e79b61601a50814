// Stand-in for the code-protection runtime's class initializer, which is not available here:
// it registers nothing.
package loader;

public final class NativeInit {
    private NativeInit() {
    }

    public static void classesInit0(int index) {
    }
}
