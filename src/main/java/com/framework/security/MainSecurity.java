/*
 * Helpers for strings stored as an encrypted head, the marker "*@", and a plain tail.
 * updateEncrypt builds that form from the first countEncrypt characters. decode, decodeText and
 * decodeTextFlag split at the marker, decrypt the head with Base64Coder or SimpleCrypto, and
 * append the tail. Each decoder assumes the marker is present; without it, the first substring
 * call throws. The class also has an MD5 hex helper and a key built from repeated Base64.encode
 * calls.
 */
package com.framework.security;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainSecurity {

   
    public static String decode(String textEcrypt){
    	String valEcrypt = textEcrypt.substring(0, textEcrypt.lastIndexOf("*@"));
    	String textDecrypt = textEcrypt;
    	try
    	{
    		// The tail runs from the first marker to the second-last character, dropping the final
    		// one; if decryption throws, the input is returned unchanged.
    		String strLast = textEcrypt.substring(textEcrypt.indexOf("*@")+2,textEcrypt.length()-1);
    		textDecrypt = Base64Coder.Decrypt(valEcrypt, "*/")+strLast;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        return textDecrypt;
    }
    
    public static String decodeText(String textEcrypt) throws Exception{
    	String valEcrypt = textEcrypt.substring(0, textEcrypt.lastIndexOf("*@"));
    	String strFirst = SimpleCrypto.decrypt("@.H", valEcrypt);
    	String strLast = textEcrypt.substring(textEcrypt.indexOf("*@") + 2, textEcrypt.length());
        String textDecrypt = strFirst + strLast;
        return textDecrypt;
    }
    
    public static String decodeTextFlag(String textEcrypt) throws Exception{
    	String valEcrypt = textEcrypt.substring(0, textEcrypt.lastIndexOf("*@"));
    	String strFirst = SimpleCrypto.decryptFlag("@.H", valEcrypt);
    	String strLast = textEcrypt.substring(textEcrypt.indexOf("*@") + 2, textEcrypt.length());
        String textDecrypt = strFirst + strLast;
        return textDecrypt;
    }
    
    public static String updateEncrypt(String CurrentEncrypt, int countEncrypt) throws Exception{
    	// encrypt only the first countEncrypt chars
    	if(CurrentEncrypt.length() < countEncrypt) countEncrypt = CurrentEncrypt.length();
    	
    	// ("abcdef", 3) gives encrypt("abc") + "*@" + "def"; a countEncrypt above the length
    	// encrypts the whole string and leaves an empty tail.
    	String valEcrypt = CurrentEncrypt.substring(0, countEncrypt);
    	String textEcrypt = SimpleCrypto.encrypt("@.H", valEcrypt);
    	String textDecrypt = textEcrypt + "*@" + CurrentEncrypt.substring(countEncrypt);
    	return textDecrypt;
    }
    
    //Hàm mã hóa MD5
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under different charsets.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            
            // Create Hex String
            int length = 32;
            // BigInteger drops leading zero digits, so the loop pads back to 32 hex characters; a
            // digest whose first byte is 0x0a would otherwise give 31.
            String temp = new BigInteger(1,messageDigest).toString(16);
            while(temp.length() < length ) temp = "0" + temp;
            
            return temp;
    
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 is unavailable.
        return "";
    }
    
    public static String getKeyWithBase64(String password){
     	String pass = Base64.encode(password);
     	String enCtx1 = pass.substring(0,5);
     	String enCtx2 = Base64.encode(enCtx1);
     	String enCtx3 = enCtx1.substring(0,5);
     	String enCtx4 = enCtx2.substring(0,5);
     	
     	// The result is the first five characters of the encoded password, then the first five
     	// characters of that slice encoded again, then the encoded password from index 5 up to but
     	// not including its last character. Encoded text shorter than five characters throws.
     	String encPass = enCtx3 + enCtx4 + pass.substring(5, pass.length()-1);

    	return encPass;
    }


}
