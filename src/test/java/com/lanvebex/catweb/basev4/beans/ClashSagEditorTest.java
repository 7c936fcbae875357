package com.lanvebex.catweb.basev4.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The clash sag editor of the 3D Modeller's properties: a value typed after the sag was taken from
 * the model.
 */
public class ClashSagEditorTest {

	@Test
	public void aValueSetAfterTheModelsSagIsKept() {
		System.setProperty("java.awt.headless", "true");
		ClashSagEditor editor = new ClashSagEditor();
		editor.setValue(new Float(-1));
		editor.setValue(new Float(0.5f));
		assertEquals(new Float(0.5f), editor.getValue());
		assertEquals("0.5", editor.getAsText());
	}
}
