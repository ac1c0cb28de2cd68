package com.galrania.sec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SFSECCoder {
    public static String msgedigest(String raw_msg) {
    	return raw_msg;
    }
        
    public static String msgddigest(String raw_msg) {
    	return raw_msg;
    }
        
    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 text with the key's bytes (16 hex chars: AES-128);
     * the result is lowercase hex. Returns null when it fails.
     */
    public static String encrypt(String text, String key) {
        try {
            return IsoUtils.Byte2Hex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverse of encrypt: hex text in, plain text out. Returns null when it fails.
     */
    public static String decode(String hex, String key) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
