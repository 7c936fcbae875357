/*
 * Each line sits in its own GridBag row numbered by nbLines. After each addition, closeOn moves
 * weighty 1 from the previous closing line to the new one, so all vertical slack goes below the
 * last line. The panel also tracks the last two visible input components, so callers can find the
 * line to close on when the real last line is hidden. reinit empties the panel and restarts the
 * numbering at 0.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Panel laying out attribute lines: the label of each attribute in the first column, its input
 * component in the second, one line under the other. The last line gets the closing constraints
 * (it takes the remaining height) so that the lines stay packed at the top of the panel.
 * Mandatory attributes have their label drawn in red.
 */
public class PanelAttribut extends JPanel {

	/** True once a line has been added (and until reinit). */
	public boolean areThereComponent = false;

	protected GridBagLayout layout = new GridBagLayout();
	protected int nbLines = 0;
	/** Input component of the last visible line added, before the current last line. */
	protected Component prevVisibleComponent = null;
	/** Input component of the last visible line added. */
	protected Component lastVisibleComponent = null;
	/** Components of the last line added (label, input or separator). */
	protected Component[] lastLine = null;

	public PanelAttribut() {
		super();
		setLayout(layout);
	}

	/**
	 * Adds a line for the attribute, not marked mandatory.
	 */
	public void addLine(AttributComponent att) {
		addLine(att, false);
	}

	/**
	 * Adds a line for the attribute: its label and its input component.
	 * @param mandatory true to mark the label as a mandatory attribute
	 */
	public void addLine(AttributComponent att, boolean mandatory) {
		if (att == null)
			return;
		JLabel label = att.getLabel();
		JComponent input = att.getInputRep();
		if (mandatory && label != null)
			label.setForeground(Color.red);

		GridBagConstraints c = new GridBagConstraints();
		c.gridy = nbLines;
		c.insets = new Insets(2, 5, 2, 5);
		c.anchor = GridBagConstraints.NORTHWEST;
		Component[] line;
		// Without a label, the input still goes in column 1 and column 0 stays empty on that row.
		if (label != null) {
			c.gridx = 0;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			add(label, c);
		}
		c.gridx = 1;
		// Only the input column takes extra width, so labels keep their preferred width.
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(input, c);
		line = (label != null) ? new Component[] { label, input } : new Component[] { input };
		nbLines++;
		areThereComponent = true;

		// Visibility is read once, when the line is added. Hiding the input later does not update
		// the tracked components.
		if (input.isVisible()) {
			prevVisibleComponent = lastVisibleComponent;
			lastVisibleComponent = input;
		}
		closeOn(line);
	}

	/**
	 * Adds a horizontal line separating two groups of attributes.
	 */
	public void addSeparator() {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = nbLines;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(4, 2, 4, 2);
		JSeparator sep = new JSeparator();
		add(sep, c);
		nbLines++;
		closeOn(new Component[] { sep });
	}

	/**
	 * The input component of the visible line before the last visible one, or null.
	 */
	public Component getPrevVisibleComponent() {
		// When the last line's final component is hidden, the latest input that was visible when
		// added is returned, because it is the line to close on.
		if (lastLine != null && lastLine.length > 0 && !lastLine[lastLine.length - 1].isVisible())
			return lastVisibleComponent;
		return prevVisibleComponent;
	}

	/**
	 * Gives the line holding the given component the closing constraints (the last line is
	 * hidden, so the last visible line takes the remaining height).
	 */
	public void updateLayoutConstraintsOfLastVisibleObject(Component comp) {
		if (comp == null)
			return;
		GridBagConstraints cc = layout.getConstraints(comp);
		Component[] line = null;
		Component[] all = getComponents();
		int n = 0;
		// Two passes: the first counts the components on comp's row to size the array, the second
		// fills it. A separator row holds only the separator.
		for (int i = 0; i < all.length; i++)
			if (layout.getConstraints(all[i]).gridy == cc.gridy)
				n++;
		line = new Component[n];
		n = 0;
		for (int i = 0; i < all.length; i++)
			if (layout.getConstraints(all[i]).gridy == cc.gridy)
				line[n++] = all[i];
		closeOn(line);
	}

	/**
	 * Removes all the lines.
	 */
	public void reinit() {
		removeAll();
		nbLines = 0;
		areThereComponent = false;
		prevVisibleComponent = null;
		lastVisibleComponent = null;
		lastLine = null;
		revalidate();
		repaint();
	}

	/** Moves the closing constraints (remaining height) from the previous last line to line. */
	private void closeOn(Component[] line) {
		// For the first line, lastLine is null and setWeighty skips it.
		setWeighty(lastLine, 0.0);
		setWeighty(line, 1.0);
		lastLine = line;
		revalidate();
	}

	private void setWeighty(Component[] line, double weighty) {
		if (line == null)
			return;
		for (int i = 0; i < line.length; i++) {
			// getConstraints returns a copy, so the change takes effect only through
			// setConstraints.
			GridBagConstraints c = layout.getConstraints(line[i]);
			c.weighty = weighty;
			layout.setConstraints(line[i], c);
		}
	}
}
