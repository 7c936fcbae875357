/*
 * Checks DecMgrModel's record split and join: '|' separates fields, and empty fields, including a
 * trailing one, are kept, so splitting a joined record gives back the same fields.
 */
package com.lanvebex.enovia.supplier_chain.catlet.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The records the supply chain configuration is kept in on the exchange server: fields separated
 * by '|', empty fields kept (a partner without mapping file, a partner group without mask file),
 * so that a record read back has as many fields as it was written with.
 */
public class ConfigurationRecordTest {

	@Test
	public void emptyFieldsAreKept() {
		assertEquals(Arrays.asList("PARTNERGROUP", "WHEELCO", "SUPPLIERS", "EXPORT", ""),
				Arrays.asList(DecMgrModel.splitRecord("PARTNERGROUP|WHEELCO|SUPPLIERS|EXPORT|")));
		// "PARTNER||" has two separators, so it gives three fields, the last two empty.
		assertEquals(Arrays.asList("PARTNER", "", ""), Arrays.asList(DecMgrModel.splitRecord("PARTNER||")));
	}

	@Test
	public void aRecordReadBackIsWrittenTheSame() {
		String[] fields = { "ENGINE", "STEP-MAPPER", "STEP", "MAPPER", "", "PS", "100" };
		// The empty fifth field shows up as two adjacent separators.
		assertEquals("ENGINE|STEP-MAPPER|STEP|MAPPER||PS|100", DecMgrModel.joinRecord(fields));
		assertEquals(Arrays.asList(fields), Arrays.asList(DecMgrModel.splitRecord(DecMgrModel.joinRecord(fields))));
		// A null field is written like an empty one, so this record ends in a bare separator.
		assertEquals("PARTNER|FORKWORKS|", DecMgrModel.joinRecord(new String[] { "PARTNER", "FORKWORKS", null }));
	}
}
