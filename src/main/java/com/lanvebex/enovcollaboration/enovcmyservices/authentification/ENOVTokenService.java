/*
 * Issues random token credentials for a named user. The generate method checks the user name and
 * then appends two independent 128-bit random values, written as lowercase hexadecimal, to the
 * caller's buffers. Every instance shares one static SecureRandom.
 */
package com.lanvebex.enovcollaboration.enovcmyservices.authentification;

import com.lanvebex.catjsystem.CATSession;

import java.security.SecureRandom;

/**
 * Token service of the real-time collaboration server: a token given to a user is an
 * identifier and a password, both random (32 hexadecimal digits each).
 */
public class ENOVTokenService
{
	/** Result of {@link #generate}: a token was generated. */
	public static final int OK = 1;

	/** Result of {@link #generate}: no token, the user is missing. */
	public static final int NO_USER = 0;

	/**
	 * One generator serves every instance and every thread, so access to it is synchronized in
	 * randomHex.
	 */
	private static final SecureRandom _random = new SecureRandom();

	private static String randomHex()
	{
		// Sixteen bytes give 128 bits, which is 32 hexadecimal digits.
		byte[] bytes = new byte[16];
		synchronized (_random)
		{
			_random.nextBytes(bytes);
		}
		StringBuffer hex = new StringBuffer(32);
		for (int i = 0; i < bytes.length; i++)
		{
			// The mask turns the signed byte into the range 0 to 255. For example, byte -1 becomes
			// 255, which is written as "ff".
			int b = bytes[i] & 0xff;
			// The high nibble is written first and then the low nibble; Character.forDigit gives
			// lowercase letters, so 0xA3 becomes "a3".
			hex.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}

	/**
	 * Generates a token for a user.
	 *
	 * @param iSession the session asking (not used to build the token)
	 * @param iUser the user
	 * @param oTokenId receives the identifier of the token
	 * @param oPassword receives the password of the token
	 * @return {@link #OK}, or {@link #NO_USER} when the user is null or blank (nothing is
	 *         appended then)
	 */
	public int generate(CATSession iSession, String iUser, StringBuffer oTokenId, StringBuffer oPassword)
	{
		// A name made only of whitespace is refused just like null, before any random data is
		// drawn.
		if (iUser == null || iUser.trim().length() == 0)
			return NO_USER;
		// The values are appended, not set, so the caller should pass empty buffers to get the
		// bare values.
		oTokenId.append(randomHex());
		oPassword.append(randomHex());
		return OK;
	}
}
