/*
 * Holds seven color values computed once at class initialization, each by passing two
 * NativeBridge.decrypt results through StringDecoder.decode and parsing the resulting text with
 * Color.parseColor.
 */
package bx;

import android.graphics.Color;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import protect.runtime.strings.codec.core.util.StringDecoder;

// Colors are decoded from encrypted strings when the class loads.
public class BxColor {
    /**
     * parseColor accepts forms like #RRGGBB or #AARRGGBB and throws IllegalArgumentException
     * otherwise; a throw here fails class initialization, so the first access raises
     * ExceptionInInitializerError and later ones NoClassDefFoundError.
     */
    public static int color_a = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
    public static int color_b = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
    public static int color_c = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
    public static int color_d = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
    public static int color_e = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
    public static int color_f = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
    /**
     * The fields are public and not final, so any code can overwrite a color after it is computed.
     */
    public static int color_g = Color.parseColor(
        StringDecoder.decode(
            NativeBridge.decrypt(new byte[]{}),
            NativeBridge.decrypt(new byte[]{})
        ));
}
