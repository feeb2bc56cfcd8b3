/*
 * Stand-in for the app's string decoder (kept under its obfuscated name). It decodes nothing: it
 * returns the first argument's bytes as text and applies no key, so the hidden strings stay empty.
 */
package d.f.a;

import java.nio.charset.StandardCharsets;

public final class b_2 {
    private b_2() {
    }

    public static String a(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
