/*
 * Implements crypt and uncrypt as Base64 encoding and decoding of the string's bytes, using the
 * platform default charset both ways.
 */
package com.lanvebex.catweb.base.security;

import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;

/**
 * Cryptography using BASE64 encoding
 */
public class CryptBase64Impl implements CryptInterface
{

	public String crypt(String userPasswordString)
	{
		return CATBase64Utils.encode(userPasswordString.getBytes());	
	}

	public String uncrypt(String userPasswordString)
	{
		return new String(CATBase64Utils.decode(userPasswordString));
	}

}
