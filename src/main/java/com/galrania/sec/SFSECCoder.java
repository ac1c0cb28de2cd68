package com.galrania.sec;

public class SFSECCoder {
    static {
        // Loaded when the class is first used, even by the pure-Java methods below.
        System.loadLibrary("SFSECCoder");        
    }
    
    public static String msgedigest(String raw_msg) {
    	return raw_msg;
    }
        
    public static String msgddigest(String raw_msg) {
    	return raw_msg;
    }
        
    public native static String encrypt(String encrypt_bytes, String encryptAESKey);
    public native static String decode(String decrypt_bytes, String decryptAESKey);
}
