package com.lanvebex.catweb.tools.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrintfTest {

	@Test
	public void aFractionThatRoundsUpCarriesIntoTheIntegerPart() {
		assertEquals("1.00", new Printf("%.2f").arg(0.999).toString());
	}

	@Test
	public void aNegativeFloatIsRightAlignedInItsWidth() {
		assertEquals("   -1.50", new Printf("%8.2f").arg(-1.5).toString());
	}
}
