/*
 * A tab panel whose preferred size is copied from the owning DialogBox's prop component and
 * written to the trace.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.misc.panel.TabPanel;

import java.awt.Dimension;

final class DialogBoxClosure2 extends TabPanel {

	private final DialogBox dialogBox;

	DialogBoxClosure2(DialogBox dBox) {
		super();
		dialogBox = dBox;
	}

	public Dimension getPreferredSize() {
		// This is read anew on each call, so it follows changes to prop.
		Dimension dim = dialogBox.prop.getPreferredSize();
		AnnotationCommand.trace.println(" inner pane preferred size is " + dim);
		return dim;
	}
}
