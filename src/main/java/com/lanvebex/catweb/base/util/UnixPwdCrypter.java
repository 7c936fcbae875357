/*
 * Sets up a DESCrypter with a fixed key string passed to its constructor.
 */
package com.lanvebex.catweb.base.util;

/**
 * This class encrypt passwords for UNIX systems
 */

public class UnixPwdCrypter extends DESCrypter
{
	public UnixPwdCrypter()
	{
		super("YOUR_DES_KEY_HEX");
	}
}
