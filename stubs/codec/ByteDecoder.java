// Stand-in for the string-protection runtime's byte decoder, which is not available here:
// it decodes nothing and returns "".
package codec;

public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static String decode(byte[] data) {
        return "";
    }
}
