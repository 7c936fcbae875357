/*
 * Wraps a random java.util.UUID and prints it as 32 hex digits with no dashes.
 */
package com.lanvebex.catjsystem;

import java.util.UUID;

/**
 * A universally unique identifier, drawn at random when created.
 */
public class CATUUID
{
	private final UUID _uuid = UUID.randomUUID();

	/**
	 * Returns the identifier as 32 hexadecimal digits.
	 */
	public String toString()
	{
		return hex(_uuid.getMostSignificantBits()) + hex(_uuid.getLeastSignificantBits());
	}

	private static String hex(long value)
	{
		String digits = Long.toHexString(value);
		// Pads to 16 lower-case digits, since toHexString drops leading zeros: 0xABC gives "abc",
		// and 13 zeros are put before it.
		return "0000000000000000".substring(digits.length()) + digits;
	}
}
