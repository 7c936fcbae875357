/*
 * A numeric up/down field: a text field beside two stacked arrow buttons, holding an int that can
 * be kept within an optional minimum and maximum. Every change goes through setValue, which clamps
 * the value, fires a "SpinValue" property change only when the value differs, enables each arrow
 * only if one more step stays in range, and rewrites the text. Typed text is read back by
 * refreshValueFromTextField on focus loss, on arrow clicks and in getValue. With auto-scroll on,
 * pressing an arrow starts an AutoScroller thread that repeats the step until the button is
 * released or a bound is hit.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Spinner extends Panel implements ActionListener,
        KeyListener, FocusListener {

	private TextField textField;

	protected SpinArrowButton upButton;

	protected SpinArrowButton downButton;

	/**
	 * The last accepted, clamped value; the text field can hold unparsed edits until it is read
	 * back.
	 */
	private int value;

	private int step = 1;

	/**
	 * Applies only while useMinValue is true; the same holds for maxValue and useMaxValue.
	 */
	private int minValue = Integer.MIN_VALUE;

	private int maxValue = Integer.MAX_VALUE;

	private boolean useMinValue = false;

	private boolean useMaxValue = false;

	private PropertyChangeSupport support;

	private boolean autoScrollMode = true;
	/**
	 * Scroller started by the latest press, or null when none is running.
	 */
	private AutoScroller scrollerThread = null;

	public Spinner() {
		this(0);
	}

	/**
	 * The text field sits in column 0 and takes all extra width; column 1 holds a nested panel
	 * with the up arrow above the down arrow.
	 */
	public Spinner(int initialValue) {
		super();
		this.value = initialValue;

		GridBagLayout gbl1 = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl1);

		support = new PropertyChangeSupport(this);

		textField = new TextField(3);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl1.setConstraints(textField, gbc);
		this.add(textField);

		GridBagLayout gbl2 = new GridBagLayout();
		Panel bp = new Panel(gbl2);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbl1.setConstraints(bp, gbc);
		this.add(bp);

		upButton = new SpinArrowButton(this, 1);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbl2.setConstraints(upButton, gbc);
		bp.add(upButton);

		downButton = new SpinArrowButton(this, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbl2.setConstraints(downButton, gbc);
		bp.add(downButton);

		// Both buttons must exist before setValue runs, since it reads and sets their enabled
		// state.
		validate();

		upButton.addActionListener(this);
		downButton.addActionListener(this);
		textField.addKeyListener(this);
		textField.addFocusListener(this);

		textField.setText(String.valueOf(initialValue));
		// value already equals initialValue, so no change fires here; the call only sets the
		// arrows' enabled state.
		setValue(initialValue);
	}

	/**
	 * Example: max 10, step 3, newValue 12 is clamped to 10; the up arrow is disabled because 13 >
	 * 10, and the down arrow stays enabled if no minimum is set.
	 */
	public void setValue(int newValue) {
		int notifiedValue = newValue;
		if (useMaxValue && (notifiedValue > maxValue))
			notifiedValue = maxValue;

		if (useMinValue && (notifiedValue < minValue))
			notifiedValue = minValue;

		if (value != notifiedValue) {
			Integer oldValue = new Integer(value);
			value = notifiedValue;
			support.firePropertyChange("SpinValue", oldValue,
					new Integer(notifiedValue));
		}

		boolean old1 = upButton.isEnabled();
		boolean old2 = downButton.isEnabled();

		upButton.setEnabled(useMaxValue == false
				|| (useMaxValue && (notifiedValue + step <= maxValue)));
		downButton.setEnabled(useMinValue == false
				|| (useMinValue && (notifiedValue - step >= minValue)));
		textField.setText(String.valueOf(notifiedValue));

		// Only a button whose enabled state changed is repainted.
		if (old1 != upButton.isEnabled())
			upButton.repaint();

		if (old2 != downButton.isEnabled())
			downButton.repaint();
	}

	/**
	 * Reads typed text first, so the result reflects the field; this may clamp it, rewrite it or
	 * fire a change.
	 */
	public int getValue() {
		int sp = refreshValueFromTextField();
		setValue(sp);
		return value;
	}

	/**
	 * A step of zero or less is ignored; setValue re-runs so the arrows' enabled state matches the
	 * step.
	 */
	public void setStep(int newStep) {
		if (newStep > 0)
			step = newStep;
		setValue(value);
	}

	/**
	 * Turning the bound on re-clamps the current value, which may fire a change.
	 */
	public void setMinValue(int newMinValue) {
		minValue = newMinValue;
		useMinValue = true;
		setValue(value);
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMaxValue(int newMaxValue) {
		maxValue = newMaxValue;
		useMaxValue = true;
		setValue(value);
	}

	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * minValue stays stored but unused; re-running setValue re-enables the down arrow.
	 */
	public void unsetMinValue()
	{
		useMinValue = false;
		setValue(value);
	}

	public void unsetMaxValue()
	{
		useMaxValue = false;
		setValue(value);
	}
	
	/**
	 * The step is added to the field's current text, so an edit that was never committed is the
	 * base: text "7" with step 2 gives 9. Events from a disabled arrow are ignored.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == upButton && upButton.isEnabled())
			setValue(refreshValueFromTextField() + step);
		else if (ae.getSource() == downButton && downButton.isEnabled())
			setValue(refreshValueFromTextField() - step);
	}

	public void keyTyped(KeyEvent ke) {
	}

	public void keyPressed(KeyEvent ke) {
	};

	public void keyReleased(KeyEvent ke) {
	};

	public void focusGained(FocusEvent fe) {
	}

	public void focusLost(FocusEvent fe) {
		if (fe.getSource() == textField)
			setValue(refreshValueFromTextField());
	}

	/**
	 * On text that doesn't parse, the field is reset to the stored value and that value is
	 * returned; the result is neither stored nor clamped here.
	 */
	private int refreshValueFromTextField() {
		String newString = textField.getText();
		int newValue = value;
		try {
			Integer i = Integer.valueOf(newString);
			newValue = i.intValue();
		} catch (NumberFormatException nfe) {
			textField.setText(String.valueOf(value));
		} catch (Exception e) {
			textField.setText(String.valueOf(value));
		}
		return newValue;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	/**
	 * Height is pinned to the preferred height so the spinner only stretches sideways.
	 */
	public Dimension getMaximumSize() {
		int width = super.getMaximumSize().width;
		int height = super.getPreferredSize().height;
		return new Dimension(width, height);
	}

	public void setAutoScrollMode(boolean auto) {
		autoScrollMode = auto;
	}

	public boolean getAutoScrollMode() {
		return autoScrollMode;
	}

	/**
	 * Synchronized so overlapping presses stop the old scroller before a new one is set; threadInc
	 * is the signed step.
	 */
	protected synchronized void startScroll(int threadInc) {
		if (scrollerThread != null)
			scrollerThread.stopAutoScroll();
		scrollerThread = new AutoScroller(threadInc);
		new Thread(scrollerThread, "SpinnerScrollerThread").start();
	}

	/**
	 * A 12x12 bordered arrow that starts the owner's auto-scroll on press and stops it on release.
	 */
	private static class SpinArrowButton extends ArrowButton {

		private final Spinner owner;

		public SpinArrowButton(Spinner o) {
			super();
			owner = o;
			setDrawBorder(true);
		}

		public SpinArrowButton(Spinner o, int d) {
			super(d);
			owner = o;
			setDrawBorder(true);
		}

		public Dimension getPreferredSize() {
			return new Dimension(12, 12);
		}

		public Dimension getMinimumSize() {
			return new Dimension(12, 12);
		}

		/**
		 * The sign comes from the button pressed: +step for up, -step for down.
		 */
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e); // on refait le travail de ArrowButton
			if (owner.getAutoScrollMode()) {
				if (e.getSource() == owner.upButton) // on recree le thread a
														// chaque press
					owner.startScroll(owner.step);
				else if (e.getSource() == owner.downButton)
					owner.startScroll(-owner.step);
			}
		}

		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			if (owner.getAutoScrollMode() && owner.scrollerThread != null) {
				owner.scrollerThread.stopAutoScroll();
				owner.scrollerThread = null;
			}
		}
	}

	/**
	 * Inner, not static, so run can call the spinner's getValue and setValue directly.
	 */
	private class AutoScroller implements Runnable {

		private boolean stopAutoScroll = false;

		private int threadInc;

		public AutoScroller(int inc) {
			threadInc = inc;
		}

		public void stopAutoScroll() {
			stopAutoScroll = true;
		}

		/**
		 * Example with step 1: ticks 1 to 6 each add 1, tick 7 adds 2, tick 8 adds 3, and so on.
		 * Each tick is 300 ms apart.
		 */
		public void run() {
			int initTime = 300; // 300 ms avant de debuter l'autoscroll
			try {
				Thread.sleep(initTime);
			} catch (InterruptedException exc) {
			}

			int inc = threadInc;
			int read;
			int counter = 0;

			while (!stopAutoScroll) {
				counter++;
				read = getValue();
				setValue(read + inc);

				// on regarde si la valeur avant et apres est la meme (traduit
				// qu'un min ou un max est mis
				if (read == getValue())
					stopAutoScroll = true;

				// Breaking here skips the sleep, so a stop caused by reaching a bound takes effect
				// at once.
				if (stopAutoScroll)
					break;

				try {
					Thread.sleep(initTime);
				} catch (InterruptedException exc) {
				}

				// acceleration simple apres les premieres iterations
				if (counter > 5)
					inc += (inc > 0 ? 1 : -1);
			}
		}
	}
}
