package com.lanvebex.catweb.base.awt;

import java.awt.Button;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A button with a tooltip.<br>
 * <br>
 * 
 */
public class TooltipButton extends Button implements MouseListener {
	/*
	 * Tooltip
	 */
	private ToolTipSupport tip;

	/**
	 * Constructor.<br>
	 * <br>
	 */
	public TooltipButton() {
		// Nothing specific
	}

	/**
	 * Constructor.<br>
	 * <br>
	 * 
	 * @param pLabel
	 *            The label
	 * @param pTip
	 *            The tooltip
	 */
	public TooltipButton(String pLabel, String pTip) {
		super(pLabel);

		// Only this constructor creates the tip and registers the listener; the no-argument one
		// leaves tip null, which the handlers check but getTip does not.
		addMouseListener(this);
		tip = new ToolTipSupport(pTip, this);
	}

	/**
	 * Retrieves the tooltip of this button.<br>
	 * <br>
	 * 
	 * @return The tooltip.
	 */
	public String getTip() {
		return tip.getLabel();
	}

	/**
	 * The mouse entered events.<br>
	 * <br>
	 * 
	 * @param pEvent
	 *            the mouse event
	 */
	@Override
	public void mouseEntered(MouseEvent pEvent) {
		Point localPoint = computeXY();

		if (tip != null)
			tip.showTip(localPoint);
	}

	/**
	 * The mouse exited event.<br>
	 * <br>
	 * 
	 * @param pEvent
	 *            the mouse event
	 */
	@Override
	public void mouseExited(MouseEvent pEvent) {
		if (tip != null)
			tip.hideTip();
	}

	/**
	 * The mouse pressed event.<br>
	 * <br>
	 * Hide the tip.<br>
	 * 
	 * @param pEvent
	 *            the mouse event
	 */
	@Override
	public void mousePressed(MouseEvent pEvent) {
		// A disabled button keeps its tip shown when pressed.
		if (!isEnabled())
			return;

		if (tip != null)
			tip.hideTip();
	}

	/**
	 * Never interested in the mouse released event.<br>
	 * <br>
	 * 
	 * @param pEvent
	 */
	@Override
	public void mouseReleased(MouseEvent pEvent) {
		// Nothing specific
	}

	/**
	 * Computes the location to pop up the tip.<br>
	 * <br>
	 * 
	 * @return The computed location.
	 */
	private Point computeXY() {
		// The tip is placed centered under the button, 5 pixels below its bottom edge, in button
		// coordinates; e.g. an 80x24 button gives (40,29).
		int localX = getSize().width / 2;
		int localY = getSize().height + 5;

		return new Point(localX, localY);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Nothing specific
	}
}
