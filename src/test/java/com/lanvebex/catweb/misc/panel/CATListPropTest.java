/*
 * Same round trip as the column editor test, with CATListProp built over plain title strings
 * instead of Title objects. It also reruns itself with a display when headless.
 */
package com.lanvebex.catweb.misc.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.util.ProductDataSession;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The column chooser moves columns between its Hide and Show lists, and the column mapping
 * follows: a column shown again, after a refresh, is the one hidden again.
 */
public class CATListPropTest {

	@Test
	public void aColumnShownAndHiddenAgainLeavesTheOthersShown() throws Exception {
		// Its lists need a display: without one, the class runs again in a JVM that has one.
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(CATListPropTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		Vector titles = new Vector(Arrays.asList("Name", "Type", "Owner"));
		// Type and Owner are shown through indexes 1 and 2, and Name starts out hidden.
		Vector mapping = new Vector(Arrays.asList(new Integer(1), new Integer(2)));
		CATListProp editor = new CATListProp(titles, mapping);

		editor.hdList.select(0);
		editor.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, ">"));
		editor.refresh();
		// Looks up Name's row in the shown list by its text after the refresh.
		editor.shList.select(Arrays.asList(editor.shList.getItems()).indexOf("Name"));
		editor.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "<"));

		// The passed-in Vector must hold the original indexes again, and only Type and Owner stay
		// shown.
		assertEquals(Arrays.asList(new Integer(1), new Integer(2)), mapping);
		assertEquals(Arrays.asList("Type", "Owner"), Arrays.asList(editor.shList.getItems()));
	}
}
