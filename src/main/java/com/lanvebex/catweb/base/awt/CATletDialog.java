/*
 * Extends DialogBox with behaviour set up at construction: a window closer that routes closing to
 * closeDialog, a subscription to cursor events through Hookup, and optional component links that
 * drive visibility. setVisible is the common path for both link events and callers, so
 * help-manager registration and first-show placement happen however the dialog is shown or hidden.
 * dispose ends the Hookup subscription.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog of a CATlet: a {@link DialogBox} that shows the waiting cursor
 * sent on the event bus, can follow the visibility of linked components,
 * is hidden when its window is closed and is registered to the help
 * manager while visible.
 */
public class CATletDialog extends DialogBox implements CursorListener
{
	/**
	 * One listener instance serves every linked component, so unlinkToComponent removes exactly
	 * what linkToComponent added.
	 */
	private AttachedComponentListener	componentLinker	= new AttachedComponentListener(this);
	/**
	 * Kept in a field so that doNothingOnClose can remove the same listener the constructor added.
	 */
	private WindowCloser				closer			= new WindowCloser(this);
	private Trace						trace			= Trace.getInstance("CATletDialog");

	public CATletDialog(Frame frame, String title)
	{
		super(frame, title);
		addWindowListener(closer);
		// dispose() unsubscribes under the same listener name.
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
		// Every dialog gets this same name until a caller sets its own.
		setName("NoName");
	}

	public void dispose()
	{
		Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
		super.dispose();
	}

	/**
	 * Link a component to this dialog.
	 * When the master component is shown, the associated dialog is shown too.
	 * The dialog is set invisible when the master component is hidden.
	 */
	public void linkToComponent(Object comp)
	{
		// Anything that is not a Component, null included, is ignored without a trace line.
		if (comp instanceof Component)
		{
			trace.println("Linked to :" + ((Component)comp).getName());
			((Component) comp).addComponentListener(componentLinker);
		}
	}

	/**
	 * Unlink a component from this dialog.
	 */
	public void unlinkToComponent(Object comp)
	{
		if (comp instanceof Component)
		{
			trace.println("Unlinked from :" + ((Component)comp).getName());
			((Component) comp).removeComponentListener(componentLinker);
		}
	}

	/**
	 * Remove the listener which hides the dialog when the window is closed.
	 */
	public void doNothingOnClose()
	{
		removeWindowListener(closer);
	}

	/**
	 * Called when the window is closed; hides the dialog.
	 * Subclasses change what closing does by overriding it.
	 */
	protected void closeDialog()
	{
		setVisible(false);
	}

	public final void displayWaitingCursor(CursorEvent evt)
	{
		// Final, so subclasses cannot change how the cursor events from the bus are shown.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public final void displayNonWaitingCursor(CursorEvent evt)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Places the dialog a quarter of the way into its parent and packs it
	 * when shown, and registers it to the help manager while it is visible.
	 */
	public void setVisible(boolean vis)
	{
		trace.println("Set visible " + vis);
		if (vis)
		{
			// Registered before super.setVisible, which for a modal dialog returns only after the
			// dialog is hidden again.
			CommonSupport.registerToHelpManager(this);
			// Placement and pack happen only on the change from hidden to shown; for an 800 by 600
			// parent the location is (200, 150).
			if (!isVisible() && getParent() != null)
			{
				setLocation(getParent().getSize().width / 4, getParent().getSize().height / 4);
				pack();
			}
		}
		else
		{
			CommonSupport.unregisterFromHelpManager(this);
		}
		// Called last in both branches, after the help-manager registration or unregistration.
		super.setVisible(vis);
	}

	/**
	 * Makes the dialog follow the visibility of the component it is linked to.
	 */
	static class AttachedComponentListener extends ComponentAdapter
	{
		private final CATletDialog dialog;
		AttachedComponentListener(CATletDialog owner)
		{
			dialog = owner;
		}
		public void componentShown(ComponentEvent evt)
		{
			// Showing a linked component shows the dialog through the overridden setVisible.
			dialog.setVisible(true);
		}
		public void componentHidden(ComponentEvent evt)
		{
			dialog.setVisible(false);
		}
	}

	/**
	 * Sends the window-closing request to closeDialog.
	 */
	static class WindowCloser extends WindowAdapter
	{
		private final CATletDialog dialog;
		WindowCloser(CATletDialog owner)
		{
			dialog = owner;
		}
		public void windowClosing(WindowEvent evt)
		{
			dialog.closeDialog();
		}
	}
}
