/*
 * Builds an identifier by MD5-hashing the local host description, the current milliseconds and a
 * secure random long, written out as 32 lowercase hex digits.
 */
package com.lanvebex.catweb.portalDesktop.catlet.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class GUIDGenerator {
	public static String generate() {
		try {
			MessageDigest md5         = MessageDigest.getInstance("MD5");
			long          time        = System.currentTimeMillis();
			SecureRandom  rnd         = new SecureRandom();
			long          rndInt      = rnd.nextLong();
 
			String        theMachine  = InetAddress.getLocalHost().toString();
			String        unencoded   = theMachine + time + Long.toString( rndInt );
 
			md5.update(unencoded.getBytes());
			byte [] tmp    = md5.digest();
			StringBuffer hash   = new StringBuffer();
	
			for (int i=0; i < tmp.length; i++) {
				// Masking gives 0 to 255, and values below 16 get a leading zero, so byte 10
				// becomes "0a" and every byte takes two digits.
				int b = tmp[i] & 255 ;
				if (b < 16) hash.append('0');
				hash.append(Integer.toHexString(b));
			}
			return hash.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable or the local host name cannot be resolved.
		return null;
	}	
}
