/*
 * Turns a session id plus a fixed salt into an upper-case SHA-512 hex token, kept with the id in
 * shared static fields.
 */
package com.zaltefen.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TokenHasher {

	public static String oSid = "";
	public static String roamingToken = "";

	public static String digest(String hashType, String data) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(hashType);
		md.update(data.getBytes());
		byte[] hash = md.digest();
		StringBuffer strBuff = new StringBuffer();

		for (int i = 0; i < hash.length; ++i) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two. For
			// example, 0x0a gives "10a", which becomes "0a".
			strBuff.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
		}

		return strBuff.toString();
	}

	public static void buildRoamingToken(String oSid) {
		try {
			if ((oSid != null) && (!"".equals(oSid))) {
				TokenHasher.oSid = oSid;
			} else {
				TokenHasher.oSid = "";
			}
		
			// Hashes the argument rather than the stored field, so a null argument is hashed as
			// the text "null".
			String data = oSid + "YOUR_TOKEN_SALT";
			roamingToken = digest("SHA-512", data);
			roamingToken = roamingToken.toUpperCase();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
}
