package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/**
 * The GMT time that the vault server sends for a document's timestamps, on a server that runs
 * away from GMT.
 */
public class VaultTimestampTest {

	@Test
	public void gmtTimeOfATimestampIsItsInstantInAnyZone() {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			// 2001-09-09 01:46:40 GMT, a summer time.
			assertEquals(1000000000000L, new VaultTimestamp(1000000000000L).getGMTTime());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
