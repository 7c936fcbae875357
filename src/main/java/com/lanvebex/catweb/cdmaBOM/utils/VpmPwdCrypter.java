/*
 * DES crypter for passwords in the VPM properties, which only passes a fixed key string to the
 * DESCrypter constructor.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.DESCrypter;

/**
 * Utility class to crypt password in VPM properties
 */
public class VpmPwdCrypter extends DESCrypter
{
	public VpmPwdCrypter()
	{
		super("DES_KEY_PLACEHOLDER");
	}
}
