package com.lanvebex.catweb.base.catlet;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WorkshopServicesTest {

	/** The items of a menu go into the workshop's menu of that name, which has none yet. */
	@Test
	public void aMenuOfTheSameNameWithNoItemsTakesTheItems() {
		CmdContainer file = new CmdContainer("File");
		CmdContainer toMerge = new CmdContainer("File");
		CmdStarter open = new CmdStarter("Open", null);
		CmdStarter save = new CmdStarter("Save", null);
		toMerge.setChild(open);
		open.setNext(save);

		assertSame(file, WorkshopServices.getMergingMenubar(file, toMerge));
		assertSame(open, file.getChild());
		assertSame(save, open.getNext());
		assertNull(save.getNext());
	}
}
