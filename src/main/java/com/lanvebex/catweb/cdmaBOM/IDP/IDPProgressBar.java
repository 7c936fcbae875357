/*
 * A modeless progress dialog. The caller constructs it, calls initialize with a title, maximum and
 * step, shows it, then calls progress once per step until the value reaches the maximum and the
 * dialog hides itself.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class IDPProgressBar extends JDialog {
	public IDPProgressBar(Frame parent) {
		// The dialog is modeless, so show returns at once and the caller keeps running while it is
		// visible.
		super(parent, false);
		// Closing the window from its title bar is ignored, and the dialog hides when progress
		// reaches the maximum.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);

		_bar = new JProgressBar(0, 100);
		_bar.setOrientation(JProgressBar.HORIZONTAL);
		_bar.setSize(5000, 40);
		_bar.setIndeterminate(true);
		_bar.setStringPainted(true);
		JPanel panel = new JPanel();
		panel.add(_bar);
		JPanel contentPane = new JPanel();
		contentPane.add(panel);
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPane.setOpaque(true);
		setContentPane(contentPane);
	}

	public void initialize(Frame parent, String message, int maximum, int increment) {
		setTitle(message);

		_max = maximum;
		_inc = increment;
		setValue(0);
	}

	public void show(Frame parent) {
		_bar.setIndeterminate(false);
		_bar.setVisible(true);
		this.pack();
		setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	private void setValue(double value) {
		// The value is capped at the maximum. With maximum 8 and step 3, progress shows 37, 75,
		// then 100 percent. A maximum of 0 gives NaN, which the int cast turns into 0 percent.
		_cur = (value > _max) ? _max : value;
		int percentage = (int) (_cur / _max * 100);
		// The int percentage is widened to a double here, so the label reads like 37.0%.
		_bar.setString(Double.toString(percentage) + "%");
		_bar.setValue(percentage);
	}

	public void progress() {
		setValue(_cur + _inc);
		if (_cur >= _max)
			setVisible(false);
	}

	private double _max;
	private double _inc;
	private double _cur;
	private JProgressBar _bar;
}
