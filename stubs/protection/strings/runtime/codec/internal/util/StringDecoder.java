// Stand-in for the string-protection runtime's decoder, which is not available here:
// it decodes nothing and returns "".
package protection.strings.runtime.codec.internal.util;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String data, String key) {
        return "";
    }
}
