package com.lanravex.bossapp_shop.util;

import java.nio.charset.StandardCharsets;

public class RC4Util {

    /** RC4-encrypts the UTF-8 bytes of data with the UTF-8 bytes of key and returns them as lowercase hex, two digits per byte. */
    public static String encry_RC4_string(String data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        // Keystream XOR.
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(in.length * 2);
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out.append(String.format("%02x", (in[n] ^ s[(s[i] + s[j]) & 0xff]) & 0xff));
        }
        return out.toString();
    }
}
