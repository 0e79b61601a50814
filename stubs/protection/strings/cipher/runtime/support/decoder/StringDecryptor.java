// Stand-in for the string-protection runtime's decoder, which is not available here:
// it decodes nothing and returns "".
package protection.strings.cipher.runtime.support.decoder;

public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(String data, String key) {
        return "";
    }
}
