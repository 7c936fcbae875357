/*
 * Control strip for the calendar: a month combo, a previous-year button, a year label and a
 * next-year button in one GridBagLayout row. Each component is created lazily by its getter, so
 * initialize and outside callers share the same instance. The owner attaches listeners, fills the
 * combo and sets the label text, while this class only builds, places and colors the components.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CalendarControlPanel extends JPanel {
	private JComboBox ivjMonthChoice = null;
	private JButton ivjNextYearButton = null;
	private JButton ivjPreviousYearButton = null;
	private JLabel ivjYearLabel = null;

public CalendarControlPanel() {
	super();
	initialize();
}

/**
 * Created empty; the owner adds the month items.
 */
public JComboBox getMonthCombo() {
	if (ivjMonthChoice == null) {
		ivjMonthChoice = new JComboBox();
	}
	return ivjMonthChoice;
}

public JButton getNextYearButton() {
	if (ivjNextYearButton == null) {
		ivjNextYearButton = new JButton();
		ivjNextYearButton.setName("NextYearButton");
		ivjNextYearButton.setText(">>");
	}
	return ivjNextYearButton;
}

public JButton getPreviousYearButton() {
	if (ivjPreviousYearButton == null) {
		ivjPreviousYearButton = new JButton();
		ivjPreviousYearButton.setName("PreviousYearButton");
		ivjPreviousYearButton.setText("<<");
	}
	return ivjPreviousYearButton;
}

public JLabel getYearLabel() {
	if (ivjYearLabel == null) {
		ivjYearLabel = new JLabel();
		ivjYearLabel.setName("YearLabel");
		// Placeholder text until the owner sets the real year.
		ivjYearLabel.setText("1999");
	}
	return ivjYearLabel;
}

private void handleException(Throwable exception) {
}

private void initialize() {

	GridBagConstraints constraintsMonthChoice = new GridBagConstraints();
	GridBagConstraints constraintYearLabel = new GridBagConstraints();
	GridBagConstraints constraintNextYearButton = new GridBagConstraints();
	GridBagConstraints constraintPreviousYearButton = new GridBagConstraints();	

	// The casts of getLayout to GridBagLayout below rely on this layout being set first.
	this.setLayout(new GridBagLayout());
	this.setName("CalendarControlPanel");
	// Placed in the owner's BorderLayout north slot, the preferred height of 25 is what counts,
	// and the size set next is replaced at the next layout pass.
	this.setPreferredSize(new java.awt.Dimension(180, 25));
	this.setSize(180, 35);

	// Grid columns with no component get no width, so the gaps in gridx (columns 6 to 10, 12, 13
	// and 16) add no space; only the order and the weights matter.
	constraintsMonthChoice.gridx = 0;
	constraintsMonthChoice.gridy = 0;
	constraintsMonthChoice.gridwidth = 6;
	constraintsMonthChoice.gridheight = 1;
	constraintsMonthChoice.fill = GridBagConstraints.HORIZONTAL;
	constraintsMonthChoice.anchor = GridBagConstraints.WEST;
	// Extra width is shared by weightx: the combo has 10 of the total 10.7, so 107 spare pixels
	// give it about 100, each button about 2 and the label about 3.
	constraintsMonthChoice.weightx = 10.0;
	constraintsMonthChoice.weighty = 0.0;
	((java.awt.GridBagLayout) this.getLayout()).setConstraints(getMonthCombo(), constraintsMonthChoice);
	this.add(getMonthCombo());

	constraintPreviousYearButton.gridx = 11;
	constraintPreviousYearButton.gridy = 0;
	constraintPreviousYearButton.gridwidth = 1;
	constraintPreviousYearButton.gridheight = 1;
	constraintPreviousYearButton.anchor = GridBagConstraints.WEST;
	constraintPreviousYearButton.weightx = 0.2;
	constraintPreviousYearButton.weighty = 0.0;
	((java.awt.GridBagLayout) this.getLayout()).setConstraints(getPreviousYearButton(), constraintPreviousYearButton);
	this.add(getPreviousYearButton());

	constraintYearLabel.gridx = 14;
	constraintYearLabel.gridy = 0;
	constraintYearLabel.gridwidth = 2;
	constraintYearLabel.gridheight = 1;
	constraintYearLabel.fill = GridBagConstraints.HORIZONTAL;
	constraintYearLabel.anchor = GridBagConstraints.WEST;
	constraintYearLabel.weightx = 0.3;
	constraintYearLabel.weighty = 0.0;
	((java.awt.GridBagLayout) this.getLayout()).setConstraints(getYearLabel(), constraintYearLabel);
	this.add(getYearLabel());

	constraintNextYearButton.gridx = 17;
	constraintNextYearButton.gridy = 0;
	constraintNextYearButton.gridwidth = 1;
	constraintNextYearButton.gridheight = 1;
	constraintNextYearButton.anchor = GridBagConstraints.EAST;
	constraintNextYearButton.weightx = 0.2;
	constraintNextYearButton.weighty = 0.0;
	((java.awt.GridBagLayout) this.getLayout()).setConstraints(getNextYearButton(), constraintNextYearButton);
	this.add(getNextYearButton());
	this.validate();
}


/**
 * Only the combo and the label follow the panel's colors; the buttons keep their own.
 */
public void setBackground(Color c) {
	super.setBackground(c);
	getMonthCombo().setBackground(c);
	getYearLabel().setBackground(c);
}


public void setForeground(Color c) {
	super.setForeground(c);
	getMonthCombo().setForeground(c);
	getYearLabel().setForeground(c);
}
}
