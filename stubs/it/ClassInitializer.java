// Stand-in for the code-protection runtime's class initializer, which is not available here:
// it registers nothing.
package it;

public final class ClassInitializer {
    private ClassInitializer() {
    }

    public static void classesInit0(int index) {
    }
}
