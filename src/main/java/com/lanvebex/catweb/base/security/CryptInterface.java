/*
 * Declares the crypt and uncrypt string transforms that AuthenticationImpl applies to credentials
 * and tokens.
 */
package com.lanvebex.catweb.base.security;

public interface CryptInterface
{
	public String crypt(String password);
	public String uncrypt(String password);
}
