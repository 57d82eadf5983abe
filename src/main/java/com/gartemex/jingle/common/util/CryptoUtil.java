/*
 * Hashes strings to lowercase hexadecimal. md5Hex encodes the input as UTF-8 and throws if MD5 or
 * UTF-8 is missing. sha256Hex uses the platform default charset and returns an empty string if
 * SHA-256 is unavailable.
 */
package com.gartemex.jingle.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {

	public static String md5Hex(String inputStr) {

		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] byteArray = inputStr.getBytes("UTF-8");
			digest = md.digest(byteArray);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hexString = new StringBuilder(digest.length * 2);
		for(int i = 0; i < digest.length; ++i) {
			// Masking with 255 makes the byte unsigned; values below 16 get a leading zero so each
			// byte is two digits, e.g. 0x0A becomes "0a".
			if((digest[i] & 255) < 16) {
				hexString.append("0");
			}

			hexString.append(Integer.toHexString(digest[i] & 255));
		}

		return hexString.toString();
	}

    public static String sha256Hex(String appKey) {
        String result = "";
        try{
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(appKey.getBytes());
            byte byteData[] = md.digest();
            StringBuilder hexString = new StringBuilder(byteData.length * 2);
            for (int i = 0; i < byteData.length; i++) {
                // Same two-digit padding written another way: 0x05 yields "5", then "05".
                String plainText = Integer.toString((byteData[i] & 0xff) , 16);
                if(plainText.length() == 1){
                    plainText = "0" + plainText;
                }
                hexString.append(plainText);
            }
            result = hexString.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }finally {
        }
        return result;
    }

}
