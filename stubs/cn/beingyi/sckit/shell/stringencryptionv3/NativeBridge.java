// Stand-in for the string-protection runtime's native bridge, which is not available here:
// it loads no library and decodes nothing.
package cn.beingyi.sckit.shell.stringencryptionv3;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static void loadLibrary() {
    }

    public static String decrypt(byte[] data) {
        return "";
    }
}
