package com.lv.imanara.core.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests (lower-case hex) for check codes and IDs.
 */
public class CreateMd5 {

    /**
     * @return the MD5 hex digest of the text, or null when the text is null
     */
    public static String createDigest(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Each character of the ID is shifted by the key at its position (keys repeat), and the result
     * is written as hex, two digits per character.
     */
    public static String createImanaraIdCipher(String imanaraId, int[] keys) {
        if (imanaraId == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imanaraId.length(); i++) {
            int c = (imanaraId.charAt(i) + keys[i % keys.length]) & 0xff;
            sb.append(String.format("%02x", c));
        }
        return sb.toString();
    }
}
