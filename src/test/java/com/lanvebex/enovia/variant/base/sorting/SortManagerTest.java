/*
 * Checks SortManager on an array with repeated values and a null, sorted both ways, and checks
 * that sort(Vector) reorders the given vector itself.
 */
package com.lanvebex.enovia.variant.base.sorting;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class SortManagerTest {
	@Test
	public void sortsArraysBothWaysWithDuplicatesAndNulls() {
		Object[] data = { "b", "s", "b", "f", null, "b", "g", "b" };
		SortManager.sort(data, false);
		// Descending order puts null last and the default ascending order puts it first, so null
		// always sorts below every string.
		assertArrayEquals(new Object[] { "s", "g", "f", "b", "b", "b", "b", null }, data);
		SortManager.sort(data);
		assertArrayEquals(new Object[] { null, "b", "b", "b", "b", "f", "g", "s" }, data);
	}

	@Test
	public void sortsTheCallersVectorInPlace() {
		Vector vec = new Vector(Arrays.asList("m", "a", "z", "k"));
		SortManager.sort(vec);
		assertArrayEquals(new Object[] { "a", "k", "m", "z" }, vec.toArray());
	}
}
