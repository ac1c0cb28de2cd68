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
    public static String encrypt(String encrypt_bytes, String encryptAESKey) {
        try {
            return IsoUtils.Byte2Hex(cipher(Cipher.ENCRYPT_MODE, encryptAESKey).doFinal(encrypt_bytes.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverse of encrypt: hex text in, plain text out. Returns null when it fails.
     */
    public static String decode(String decrypt_bytes, String decryptAESKey) {
        try {
            byte[] data = new byte[decrypt_bytes.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(decrypt_bytes.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, decryptAESKey).doFinal(data), "UTF-8");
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
