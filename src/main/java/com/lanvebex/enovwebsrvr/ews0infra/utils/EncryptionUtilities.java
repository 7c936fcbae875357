/*
 * Encrypts and decrypts passwords by calling static methods of a class loaded by name at run time,
 * so there is no compile-time dependency on it. A failed decrypt logs and returns the input
 * unchanged, while a failed encrypt throws.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import java.lang.reflect.Method;

/**
 * <code>EncryptionUtilities</code> provides utility methods from the CAT component for
 * encrypting and decrypting passwords.
 */
public class EncryptionUtilities {
	private static final String className = "com.lanvebex.catweb.base.catlet.model.CryptBlackBox";
	private static final String encryptMethod = "cryptPassword";
	private static final String decryptMethod = "uncryptPassword";

	public static String encrypt(String iPwd) {
		return invoke(encryptMethod, iPwd);
	}

	public static String decrypt(String iPwd) {
		return invoke(decryptMethod, iPwd);
	}

	/**
	 * Each call reloads the class and looks up the method again. The null target passed to invoke
	 * only works for a static method; otherwise the call fails and lands in the catch.
	 */
	private static String invoke(String iMethod, String iPwd) {
		String retVal = iPwd;
		
		try {
			Class tmpClass = Class.forName(className);
			Method encMethod = tmpClass.getMethod(iMethod, new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});

			Object[] methodArgs = new Object[]{iPwd};
			Object result = encMethod.invoke(null, methodArgs);
			// A null result throws here and is handled like any other failure, so for example
			// decrypt("x") then returns "x".
			retVal = result.toString();			
		} catch (Exception e) {
			WSTraceMgr.printError(e);
			// Only a failed encrypt is refused, since it would pass the plaintext on as encrypted.
			if (encryptMethod.equals(iMethod))
				throw new IllegalStateException("Password crypt operation failed", e);
		}
		
		return retVal;
	}
	
	static Class stringClass;
	static Class loadClass( String s ) {
		try {
			return Class.forName(s);
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
