package com.lanvebex.catweb.tools.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The hybrid ids of the 3D documents, used as keys.
 */
public class UUIDTest {

	@Test
	public void idsBuiltApartFromTheSameContentAreOneKey() {
		byte[] n4d = new byte[16];
		n4d[3] = 7;
		Set<UUID> ids = new HashSet<UUID>();
		ids.add(new UUID(n4d));
		ids.add(new UUID(n4d.clone()));
		ids.add(new UUID(new int[] { 1, 2, 3, 4 }));
		ids.add(new UUID(new int[] { 1, 2, 3, 4 }));
		assertEquals(2, ids.size());
		assertTrue(ids.contains(new UUID(new int[] { 1, 2, 3, 4 })));
	}
}
