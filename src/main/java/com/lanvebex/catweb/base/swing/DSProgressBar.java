/*
 * Shows a text label, a progress bar and a "value/max" count text in one row with no vertical gap.
 * Each setter updates the bar, the stored bounds and the count text together, then validates the
 * panel.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DSProgressBar extends JPanel {
	private int maxValue;
	private int minValue;
	private JLabel label;
	private JLabel countLabel;
	private JProgressBar bar;
	
	public DSProgressBar(JLabel progressText, int initialValue, int stopValue) {
		super();
		label = progressText;
		minValue = initialValue;
		maxValue = stopValue;
		FlowLayout layout = new FlowLayout();
		layout.setVgap(0);
		setLayout(layout);
		// The count starts as initial over stop, so 0 and 10 give "0/10".
		countLabel = new JLabel("" + initialValue + "/" + stopValue);
		bar = new JProgressBar();
		bar.setMinimum(initialValue);
		bar.setMaximum(stopValue);
		add(label);
		add(bar);
		add(countLabel);
	}
	
	public DSProgressBar() {
		this(new JLabel(""), 0, 0);
	}
	
	public void setValue(int newValue) {
		// The bar model clamps its value but the text shows the raw number, so setValue(15) with
		// range 0..10 gives a full bar and "15/10".
		countLabel.setText(new String("" + newValue + "/" + maxValue));
		bar.setValue(newValue);
		invalidate();
		validate();
	}
	
	public void setMaximum(int max) {
		bar.setMaximum(max);
		maxValue = max;
		// The text is reset to minimum over maximum, so the current value is dropped: after
		// setValue(5) on 0..10, setMaximum(20) shows "0/20".
		countLabel.setText(new String("" + minValue + "/" + maxValue));
		validate();
	}
	
	public void setMinimum(int min) {
		bar.setMinimum(min);
		minValue = min;
		countLabel.setText(new String("" + minValue + "/" + maxValue));
		validate();
	}

	/**
	 * Only non-null text and icon are copied into the existing label; newLabel itself is never
	 * added to the panel.
	 */
	public void setDisplayLabel(JLabel newLabel) {
		if (newLabel.getText() != null) {
			label.setText(newLabel.getText());
		}
		if (newLabel.getIcon() != null) {
			label.setIcon(newLabel.getIcon());
		}
		validate();
	}
}
