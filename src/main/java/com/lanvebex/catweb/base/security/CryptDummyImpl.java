/*
 * Implements CryptInterface as the identity: crypt and uncrypt both return their argument
 * unchanged.
 */
package com.lanvebex.catweb.base.security;

/**
 * "Cryptography " mechanism
 * To be filled !!!
 */

public class CryptDummyImpl implements CryptInterface {

	public CryptDummyImpl() {}
	
	public String crypt(String userPasswordString)
	{
		return userPasswordString;
	}
	
	public String uncrypt(String userPasswordString)
	{
		return userPasswordString;		
	}

}
