package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.awt.CATTextArea;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

/**
 *  Help window - a panel which displays a text
 *
 */
class ShortHelpPanel extends Panel {

	private TextArea textArea;
	
	/** Trace */
	private Trace trace = Trace.getInstance("HelpManager");

	/**
	 * Start values of 10x10 hold until setHelpText has run, and all the size overrides enforce
	 * them.
	 */
	private int optWidth = 10, optHeight = 10; // size of the panel with string

	/** Constructor */
	public ShortHelpPanel() {

		setLayout(new GridLayout(1, 1, 0, 0));

		// Create the text area to display the help
		textArea = new CATTextArea("", 10, 30, TextArea.SCROLLBARS_NONE);
		textArea.setEditable(false);
		textArea.setBackground(new Color(255,255,153));
		textArea.setColumns(30);

		add(textArea, BorderLayout.CENTER);
	}

	/**
	 *  Sets the help text and computes the size of the panel to display it
	 *
	 *@param  helpText  help text to display
	 */
	public void setHelpText(String helpText) {
		textArea.setText(helpText);

		// Compute the size of the text field required to display the short help
		int w = textArea.getSize().width, h = textArea.getSize().height;
		FontMetrics metrics = textArea.getFontMetrics(textArea.getFont());

		// Set a the maximum number of column
		int maxs = (10 + metrics.charWidth('m') * textArea.getColumns());
		trace.println("Max width is : " +maxs, 2);

		int hm = metrics.getHeight();
		int nbl = helpText.length();

		// Integer division runs before the +0.5, so 65 chars with 30 columns gives 2 + 0.5,
		// rounded to 3 lines.
		int maxNbLines = Math.round((float)(nbl / textArea.getColumns() + 0.5));

		// Set for 65 chars as 2 + 1.0 = 3 rows; the measured height below uses maxNbLines instead.
		textArea.setRows(Math.round((float)(nbl / textArea.getColumns() + 1.0)));

		trace.println("Nb chars to display: " + helpText.length() + " Nb lines to display: " + maxNbLines);

		// Here 2 is appended as text, so the measured string is helpText followed by the character
		// "2".
		int cw = metrics.stringWidth(helpText + 2);
    	cw = cw + 20;

		trace.println("String width is : " +cw, 2);

		int nbLines = maxNbLines;

		int totalWidth = cw;

		if(totalWidth>maxs)
			totalWidth = maxs;

		// Height is 5 pixels plus the font height and 2 pixels for each line.
		h = 5 + nbLines * (hm + 2);
		w = totalWidth;

		optWidth = w;
		optHeight = h;

		textArea.setSize(w, h);

		setSize(w, h); // override the size if any
	}

	// Force the size of the panel relatively to the text to display.
	// Size must not be changed later by container (L/F)

	public void setSize(int width, int height) {
		// All size and bounds calls are forced to the computed size, so layouts cannot resize the
		// panel; the given width and height are ignored.
		super.setSize(optWidth, optHeight);
	}

	public void setSize(Dimension d) {
		super.setSize(optWidth, optHeight);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, optWidth, optHeight);
	}

	public void setBounds(Rectangle r) {
		super.setBounds(r.x, r.y, optWidth, optHeight);
	}
}
