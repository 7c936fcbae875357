/*
 * Checks VPMPubSubModel.matchesFilters against one fixed four-cell row, using filter arrays of
 * several lengths, including null, which matches any row.
 */
package com.lanvebex.enovia.pubsub.catlet.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The rule the lists of the publish / subscribe CATlet are filtered by (the filter row of each
 * list): a row is kept when each cell matches the filter of its column, whatever the case, '*'
 * standing for any characters and an empty filter for any value.
 */
public class ListFilterTest {

	/**
	 * No filter below reaches the empty fourth cell. Arrays of 3 and 2 filters still match, so the
	 * columns past a shorter filter array go unchecked.
	 */
	private static final Vector ROW = new Vector(Arrays.asList("Modified", "BIKE-200", "ENOVIA_VPMProductRootClass", ""));

	@Test
	public void eachColumnMatchesItsFilter() {
		assertTrue(VPMPubSubModel.matchesFilters(ROW, null));
		assertTrue(VPMPubSubModel.matchesFilters(ROW, new String[] { "", "bike-*", "" }));
		assertTrue(VPMPubSubModel.matchesFilters(ROW, new String[] { "mod*", "*200", "enovia_*" }));
		// A filter without '*' must match the whole cell, so BIKE-100 does not match BIKE-200 even
		// with the first column left open.
		assertFalse(VPMPubSubModel.matchesFilters(ROW, new String[] { "", "BIKE-100" }));
		assertFalse(VPMPubSubModel.matchesFilters(ROW, new String[] { "Deleted", "BIKE-200" }));
	}
}
