package com.lanvebex.CATDocumentModule;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CATDocumentTest {

	@Test
	public void createKeepsTheGivenUuid() {
		CATDocument doc = CATDocument.create("part.CATPart", "7f3a2c1e00000001");
		assertEquals("7f3a2c1e00000001", doc.getUUID());
	}
}
