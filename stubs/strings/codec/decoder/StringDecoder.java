/*
 * Stand-in for the app's string decoder. It decodes nothing: it returns the first argument's bytes
 * as text and applies no key, so the hidden strings stay empty.
 */
package strings.codec.decoder;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
