/*
 * A PropertiesDialog built from a SortedHashtable that keeps its DialogBox and reports a preferred
 * size taller than its parent computes.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.util.PropertiesDialog;
import com.lanvebex.catweb.tools.SortedHashtable;

import java.awt.Dimension;

final class DialogBoxClosure extends PropertiesDialog {

	private final DialogBox dialogBox;

    DialogBoxClosure(DialogBox dBox, SortedHashtable ht) {
		super(ht);
		dialogBox = dBox;
	}

	public Dimension getPreferredSize() {
		// Width is kept and height grows by 60, so 200x100 becomes 200x160.
		Dimension dim = super.getPreferredSize();
		return new Dimension(dim.width, dim.height + 60);
	}
}
