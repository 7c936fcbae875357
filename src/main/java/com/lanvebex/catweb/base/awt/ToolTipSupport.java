package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;

/**
 * This class provides a facility to handle tool tips.<br>
 * <br>
 */

public class ToolTipSupport {
	// Data
	private String tipLabel;
	private Component tooltipComponent;
	private Component parent;
	private boolean automaticallyHideTip;
	private HideTipThread thread;
	/**
	 * Display time in milliseconds used by the hide thread; it is read from the thread when it
	 * wakes, so a change made while a tip is showing affects the running countdown.
	 */
	private long showTime = 4500L;

	/**
	 * Constructor of the class.
	 * 
	 * @param l
	 *            text to display: the default label associated with the widget
	 * @param c
	 *            component associated
	 */
	public ToolTipSupport(String l, Component c) {
		tipLabel = l;
		tooltipComponent = c;
		// Automatic hiding is on by default, so every shown tip starts a hide thread until
		// hideTipAutomatically(false) is called.
		automaticallyHideTip = true;
	}

	/**
	 * Sets the text to display: the label associated with the widget.
	 * 
	 * @param l
	 *            text
	 */
	public void setLabel(String l) {
		tipLabel = l;
		// Changing the label cancels any pending hide, so a new label is not cut short by the
		// countdown of the previous one.
		stopThread();
	}

	/**
	 * Retrieves the text to display: the label associated with the widget.
	 * 
	 * @return the label.
	 */
	public String getLabel() {
		return tipLabel;
	}

	/**
	 * Handles the hiding of the tip.
	 * 
	 * @param b
	 *            true if an automatic time out is mandated to hide the tip, false otherwise (it would be the responsability of
	 *            the caller).
	 */

	public void hideTipAutomatically(boolean b) {

		// When switching to manual hiding, the running thread is stopped before the flag is
		// cleared, because stopThread does nothing once the flag is false.
		if (b != automaticallyHideTip) {
			if (!b) {
				stopThread();
			}

			automaticallyHideTip = b;
		}

	}

	/**
	 * Checks whether or not the hiding of the tip is managed by itself.
	 * 
	 * @return true if managed internally
	 */
	public boolean isTipAutomaticallyHidden() {
		return automaticallyHideTip;
	}

	/**
	 * Sets the time of display of the tip when the hiding is managed internally.
	 * 
	 * @param showTime
	 *            the time of dispay, in ms.
	 */
	public void setTipShowTime(long showTime) {
		this.showTime = showTime;
	}

	/**
	 * Retrieves the time of display of the tip, in ms<br>
	 * = length of the life of the internal thread.
	 * 
	 * @return showTime the display time.
	 */
	public long getTipShowTime() {
		return showTime;
	}

	public java.awt.Font getFont() {
		// The container is looked up only once and cached, so this returns null when no
		// ToolTipContainerInterface ancestor existed at the first lookup.
		searchParent();

		if (parent instanceof ToolTipContainerInterface)
			return ((ToolTipContainerInterface) parent).getTipFont();
		else
			return null;
	}

	/**
	 * Sets the text to display as a tip and shows the tip.
	 * 
	 * @see #showTip
	 * 
	 * @param l
	 *            the label
	 * @param p
	 *            the point
	 */
	public void showTip(String l, Point p) {
		setLabel(l);
		showTip(p);
	}

	/**
	 * Shows the tip. This method will find the position of the associated component, then it will search the AWT hierarchy
	 * until a ToolTipContainerInterface instance is found. It will call on this instance the method "showTip".<br>
	 * <br>
	 * Then, it will start the automatic hiding of the tip.
	 * 
	 * This method also adds a little shift on the position of the tip to avoid having the tip displayed just under the
	 * mouse cursor. This could have created a pseudo exit of mouse.
	 * 
	 * @param p
	 *            the point the tip will be displayed at
	 */
	public void showTip(Point p) {
		int x, y;
		Container c;

		x = p.x;
		y = p.y;

		// If it is a CATFrame, the local point, relative only to its component,
		// is kept...
		// else the get because the GetOrigin method will return a global point
		// and
		// ::ShowToolTip will otherwise MOVE the tip a second time!
		searchParent();

		// A ToolTipFrame keeps the point relative to the component, before any parent offsets are
		// added.
		if (parent instanceof ToolTipFrame) {
			((ToolTipFrame) parent).setPoint(p);
		}

		stopThread();

		// Blank or null labels show nothing, but any previous hide thread has already been
		// stopped.
		if (getLabel() == null || getLabel().trim().compareTo("") == 0)
			return;

		x = x + tooltipComponent.getLocation().x;
		y = y + tooltipComponent.getLocation().y;
		c = tooltipComponent.getParent();

		// Offsets are summed up to, but excluding, the tip container, giving coordinates relative
		// to it; e.g. p=(10,20), component at (5,5), one panel at (100,0) gives (115,25) before
		// the 1-pixel shift.
		while (c != null && !(c instanceof ToolTipContainerInterface)) {
			x = x + c.getLocation().x;
			y = y + c.getLocation().y;
			c = c.getParent();
		}

		// Avoid to have localPos keeping at the same point than mouse cursor
		// (this can lead also to mouseEnter/Leave alternate messages!)
		x = 1 + x;
		y = 1 + y;

		// If a parent frame was found ...
		if (c instanceof ToolTipContainerInterface)
			((ToolTipContainerInterface) c).showTip(tooltipComponent, x, y, getLabel());

		// The countdown starts even if no container was found, so hideTip may run later against a
		// null parent, which is then ignored.
		startThread();
	}

	/**
	 * Hides the tip. This method searches the parents of the associated component until a ToolTipContainerInterface
	 * instance is found. At this time, the hideTip method is called on the container.
	 */
	public void hideTip() {
		stopThread();
		hideTipWithoutThreadManagement();
	}

	private void hideTipWithoutThreadManagement() {
		searchParent();

		if (parent instanceof ToolTipContainerInterface) {
			((ToolTipContainerInterface) parent).hideTip(tooltipComponent);
		}
	}

	private void searchParent() {
		Component c;

		// The result is cached, including a null result, so it is searched again on the next call,
		// but a found container is never refreshed if the component is later reparented.
		if (parent == null) {
			c = tooltipComponent;

			while (c != null && !(c instanceof ToolTipContainerInterface))
				c = c.getParent();

			this.parent = c;
		}
	}

	/**
	 * Starts the life of the internal thread.
	 */

	private synchronized void startThread() {
		// Only one hide thread is kept; a previous one is stopped before being replaced.
		if (automaticallyHideTip) {
			// On arrete un eventuel thread
			if (thread != null)
				thread.stop();

			thread = new HideTipThread(this);

			// A NullPointerException from the browser services leaves the thread created but not
			// started; stopThread then sees it as not alive and just drops it.
			try {
				BrowserServices.getBrowserServices().setThreadPriority(thread, Thread.MIN_PRIORITY);
				thread.start();
			}
			catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Stops the thread if alive.
	 */
	private synchronized void stopThread() {
		if (automaticallyHideTip) {
			if (thread != null) {
				if (thread.isAlive()) {
					thread.stop();
				}

				thread = null;
			}
		}
	}

	/*****************************************************************************
	 * 
	 * This class is used for sleeping, during a certain time, and then hide the tip
	 * 
	 *****************************************************************************/

	static class HideTipThread extends Thread {
		final private ToolTipSupport owner;

		/**
		 * Constructor.
		 */
		public HideTipThread(ToolTipSupport pOwner) {
			super("HideTipThread");
			owner = pOwner;
		}

		/**
		 * Runs the thread.
		 */
		@Override
		public void run() {
			try {
				// After the delay the tip is hidden without stopping threads, because this thread
				// is the one stopThread would stop.
				sleep(owner.showTime);
				owner.hideTipWithoutThreadManagement();
			}
			catch (InterruptedException e) {
			}
			catch (Throwable t) {
			}

			// Cleared so the owner does not keep a reference to a finished thread; only done
			// while this thread is still the owner's current one.
			synchronized (owner) {
				if (owner.thread == this)
					owner.thread = null; // Clear anybody's strong reference to the
											// living thread
			}
		}
	}
}
