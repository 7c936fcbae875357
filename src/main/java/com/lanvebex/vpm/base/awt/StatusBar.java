/*
 * Two labels in a BorderLayout: the status takes all the width the right-aligned comment leaves,
 * and each setter replaces one label's text.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar of the VPM query dialogs: a status text on the left and a
 * comment (for example the number of objects found) on the right.
 */
public class StatusBar extends JPanel
{
	/**
	 * A single space rather than empty text gives each label a text line's height, so the bar does
	 * not collapse before the first message.
	 */
	private JLabel statusLabel = new JLabel(" ");
	private JLabel commentLabel = new JLabel(" ");

	public StatusBar()
	{
		setLayout(new BorderLayout(10, 0));
		commentLabel.setHorizontalAlignment(JLabel.RIGHT);
		add(statusLabel, BorderLayout.CENTER);
		add(commentLabel, BorderLayout.EAST);
	}

	/**
	 * Sets the status text (left side)
	 * @param status the text to show
	 */
	public void setStatus(String status)
	{
		statusLabel.setText(status);
	}

	/**
	 * Sets the comment text (right side)
	 * @param comment the text to show
	 */
	public void setComment(String comment)
	{
		commentLabel.setText(comment);
	}
}
